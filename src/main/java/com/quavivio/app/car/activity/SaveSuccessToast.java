/*
 * Runnable posted to the UI thread once a download finishes. It shows the save-success toast on
 * the web view activity.
 */
package com.quavivio.app.car.activity;

import android.widget.Toast;

import com.quavivio.app.car.R;

/**
 * 保存成功后，提示
 */
class SaveSuccessToast implements Runnable {
    final MediaScanCallback listener;

    SaveSuccessToast(MediaScanCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, R.string.save_picture_success, Toast.LENGTH_SHORT).show();
    }
}
