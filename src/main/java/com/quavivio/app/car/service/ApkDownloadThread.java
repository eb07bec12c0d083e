/*
 * Runs the APK download off the caller's thread. With a non-empty update URL it passes the URL to
 * the service's downloadApk; otherwise it posts an error toast to the service's progress handler.
 */
package com.quavivio.app.car.service;

import android.text.TextUtils;
import android.util.Log;

import com.quavivio.app.car.update.GarroriaUpdateInfo;

class ApkDownloadThread extends Thread {
    final DownloadingService service;
    final GarroriaUpdateInfo info;

    ApkDownloadThread(DownloadingService paramDownloadingService, final GarroriaUpdateInfo info) {
        this.service = paramDownloadingService;
        this.info = info;
    }

    public void run() {
        Log.i(this.service.TAG, "下载新本版");

        // 如果下载地址URL非空,执行下载;
        if (info != null && !TextUtils.isEmpty(info.url)) {
            this.service.downloadApk(info.url);
            return;
        } else {
            // The toast is posted to the handler, so it runs on that handler's thread rather than
            // this worker thread.
            this.service.progressHandler.post(new UrlErrorToast(this));
        }
    }
}
