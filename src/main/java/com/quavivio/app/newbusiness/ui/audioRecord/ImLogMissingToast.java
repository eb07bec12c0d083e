package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import java.io.File;

/**
 * Displays a toast when the IM log source file is missing or is a directory.
 */
class ImLogMissingToast implements Runnable {
    final AudioRecordingActivity activity;
    final File file;

    ImLogMissingToast(AudioRecordingActivity activityRef, File fileRef) {
        this.activity = activityRef;
        this.file = fileRef;
    }

    @Override
    public void run() {
        // Shows the absolute path of the missing or directory source. This shows a Toast, so it
        // has to run on a thread with a Looper.
        Toast.makeText(this.activity, "IM日志文件不存在，或者是个文件夹：" + this.file.getAbsolutePath(),
                Toast.LENGTH_SHORT).show();
    }
}
