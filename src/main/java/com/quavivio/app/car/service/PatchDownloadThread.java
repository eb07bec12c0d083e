/*
 * Downloads a patch on its own thread. With a non-empty patch URL it passes the update info, URL
 * and save path to the service's downloadPatch; otherwise it only logs.
 */
package com.quavivio.app.car.service;

import android.text.TextUtils;
import android.util.Log;

import com.quavivio.app.car.update.GarroriaUpdateInfo;

class PatchDownloadThread extends Thread {
    final DownloadingService service;
    final GarroriaUpdateInfo info;
    final String savePath;

    PatchDownloadThread(DownloadingService paramDownloadingService, final GarroriaUpdateInfo info,
            final String savePath) {
        this.service = paramDownloadingService;
        this.info = info;
        this.savePath = savePath;
    }

    public void run() {
        Log.i(this.service.TAG, "start download new patch");

        // 如果下载地址URL非空,执行下载;
        if (info != null && !TextUtils.isEmpty(info.patchUrl)) {
            this.service.downloadPatch(info, info.patchUrl, savePath, 51);
        } else {
            // Unlike the APK thread, a missing URL produces no toast here, only a log line.
            Log.i(this.service.TAG, "patch url is error");
        }

    }
}
