/*
 * Handles every message the same way, whatever its code, by reading the service's progress. Above
 * 99 it stops the service, first cancelling notification 0 when notifications are shown. Otherwise
 * it redraws the progress notification, or does nothing when notifications are hidden.
 */
package com.quavivio.app.car.service;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    
    final DownloadingService service;

    ProgressHandler(DownloadingService paramDownloadingService) {
        this.service = paramDownloadingService;
    }

    public void handleMessage(Message paramMessage) {
        // 如果显示通知栏进度;
        if (this.service.showNotification) {
            // 如果下载进度已经完成，则取消通知栏的进度条;
            if (this.service.progress > 99) {
                this.service.notificationManager.cancel(0);
                this.service.stopSelf();
            }
            else { // 如果下载进度仍然未完成,正常更新进度;
                this.service.updateProgressNotification(this.service.progress);
            }
        } else { // 如果不显示通知栏进度,则进度完成后直接停止服务即可;
            if (this.service.progress > 99)
                this.service.stopSelf();
        }
    }
}
