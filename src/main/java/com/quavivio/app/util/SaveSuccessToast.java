/*
 * Shows a short success toast on the UI thread after ImageSaveTask writes and scans the file.
 */
package com.quavivio.app.util;

import android.widget.Toast;

class SaveSuccessToast implements Runnable {
    final ImageSaveTask saveTask;

    SaveSuccessToast(ImageSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        Toast.makeText(saveTask.owner.context, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
