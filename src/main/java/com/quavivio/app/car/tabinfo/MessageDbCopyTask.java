/*
 * Copies the "MessageDB" file from the app's private files directory to a file of the same name
 * under /sdcard/sample_user, using FileUtils.copyFile.
 */
package com.quavivio.app.car.tabinfo;

import com.muzhi.camerasdk.utils.FileUtils;

import java.io.File;

class MessageDbCopyTask implements Runnable {
    final GMTabInfoActivity activity;

    MessageDbCopyTask(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File filesDir = activity.getFilesDir();
        String name = "MessageDB";
        String dbFilePath = filesDir.getAbsolutePath() + File.separator + name;
        String sdcard = "/sdcard/sample_user";
        FileUtils.copyFile(dbFilePath, sdcard + "/" + name);
    }
}
