/*
 * Shows a short failure toast on the UI thread when ImageSaveTask posts it.
 */
package com.quavivio.app.util;

import android.widget.Toast;

class SaveFailedToast implements Runnable {
    final ImageSaveTask saveTask;

    SaveFailedToast(ImageSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        Toast.makeText(saveTask.owner.context, "保存失败", Toast.LENGTH_SHORT).show();
    }
}
