/*
 * Shows a short toast saying the update address is wrong, using the thread's service as the
 * context.
 */
package com.quavivio.app.car.service;

import android.widget.Toast;

class UrlErrorToast implements Runnable {
    final ApkDownloadThread thread;

    UrlErrorToast(ApkDownloadThread paramApkDownloadThread) {
        this.thread = paramApkDownloadThread;
    }

    public void run() {
        Toast.makeText(this.thread.service, "更新地址出错了", Toast.LENGTH_SHORT).show();
    }
}
