/*
 * Acts only on message 110, using the app's cached update info. With no info, it registers a
 * callback and starts a fresh check. With an update flagged, it hands the info to the service;
 * otherwise it resets the check flag.
 */
package com.quavivio.app.car.service;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.update.UpdateManager;

class VersionCheckHandler extends Handler {
    final CheckVersionService service;

    VersionCheckHandler(CheckVersionService paramCheckVersionService) {
        this.service = paramCheckVersionService;
    }

    public void handleMessage(Message paramMessage) {

        // 根据消息类型来进行对应的处理.
        switch (paramMessage.what) {
            case 110:
                // 如果没有新版本信息,则再次重新去检测新版本;
                if (CarOnlineApp.gUpdateInfo == null) {
                    // The callback is set before checkUpdate, so the result of this check reaches
                    // it.
                    UpdateManager.setCallback(new VersionCheckCallback(this));
                    UpdateManager.checkUpdate(this.service);
                    break;
                }
                // 若新版本信息表明需要更新,则处理新版本信息;否则执行新版本检测标识量的复原
                if (CarOnlineApp.gUpdateInfo.update) {
                    this.service.handleVersionInfo(CarOnlineApp.gUpdateInfo);
                    break;
                }
                CheckVersionService.resetCheckFlag();
                break;
        }
    }
}
