/*
 * Turns download result codes into service state and side effects. Codes -2 to 4 set the service's
 * isDownloading, downloadFailed and downloadComplete flags, show a toast, store completion, apply
 * a Tinker patch or log a result. Codes -1 and 1 also prompt progressHandler to redraw. No case
 * runs while the current thread is interrupted.
 */
package com.quavivio.app.car.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

class DownloadHandler extends Handler {

    final DownloadingService service;

    DownloadHandler(DownloadingService paramDownloadingService) {
        this.service = paramDownloadingService;
    }

    public void handleMessage(Message paramMessage) {
        // 如果该当前线程已经被中断，则不做处理;
        if (!Thread.currentThread().isInterrupted()) {
            // 根据消息类型进行对应的处理;
            switch (paramMessage.what) {
            // 文件校验失败
                case -2:
                    Toast.makeText(this.service, "升级文件校验失败,请重新更新!", Toast.LENGTH_LONG).show();
                    break;
                // 下载失败;
                case -1:
                    this.service.isDownloading = false;
                    this.service.downloadFailed = true;
                    Log.i(this.service.TAG, "apk下载失败!");
                    // ProgressHandler ignores the message code and reacts to the service's current
                    // progress value, so an empty message 0 is enough.
                    this.service.progressHandler.sendEmptyMessage(0);
                    AppLogger.getInstance().log(this.service.TAG, "apk下载失败!", 0);
                    break;
                case 1:
                    this.service.progressHandler.sendEmptyMessage(0);
                    break;
                // 下载完成
                case 2:
                    this.service.isDownloading = false;
                    this.service.downloadComplete = true;
                    // Completion is also stored in preferences, so it is recorded even when no
                    // notification is shown.
                    PreferenceUtils.putBoolean("key_list_preference_download_complete_new", true);
                    // Without notifications, only the flags and the preference mark the download
                    // as complete.
                    if (this.service.showNotification)
                        this.service.handleDownloadComplete();
                    break;
                case 3:
                    Log.i(this.service.TAG, "download patch success, try to apply");
                    // Hands the file at the service's patchFilePath to Tinker, so that field must
                    // already name the downloaded patch.
                    TinkerInstaller.onReceiveUpgradePatch(this.service.getApplicationContext(), this.service.patchFilePath);
                    AppLogger.getInstance().log(this.service.TAG, "download patch success, try to apply!", 0);
                    break;
                case 4:
                    Log.i(this.service.TAG, "download patch failed");
                    AppLogger.getInstance().log(this.service.TAG, "download patch failed", 0);
                    break;
            }
        }
        // The base handler still sees every message, including unknown codes and messages skipped
        // on interruption.
        super.handleMessage(paramMessage);
    }
}
