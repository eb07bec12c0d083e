/*
 * Runnable that shows a short toast with a fixed copy-destination message on the activity; as a
 * Runnable it can be posted to the UI thread.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import java.io.File;

/**
 * Displays a toast upon successful file copy.
 */
class CopySuccessToast implements Runnable {
    final AudioRecordingActivity activity;

    CopySuccessToast(AudioRecordingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "成功拷贝到：/sdcard/DCIM/Camera/" + File.separator,
                Toast.LENGTH_SHORT).show();
    }
}
