/*
 * Receives version-check results. With code 0, it passes the app-wide update info to the service
 * when an update is offered whose version code differs from the ignored one. Code 1 resets the
 * check flag, and other codes do nothing.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpdateCallback;
import com.quavivio.app.framework.util.PreferenceUtils;

class VersionCheckCallback implements UpdateCallback {
    final VersionCheckHandler handler;

    VersionCheckCallback(VersionCheckHandler paramVersionCheckHandler) {
        this.handler = paramVersionCheckHandler;
    }

    @Override
    public void onUpdate(int paramResultCode, GarroriaUpdateInfo paramUpdateInfo) {
        // 结果码为0时,检查是否有未被忽略的新版本;
        if (paramResultCode == 0) {
            // With nothing stored, the default -1 is compared, so a reported verCode of "12"
            // passes.
            int j = PreferenceUtils.getInt("key_list_preference_ignore_version_code", -1);
            // if update
            if ((paramUpdateInfo != null) && (paramUpdateInfo.update) && (Integer.parseInt(paramUpdateInfo.verCode) != j))
                this.handler.service.handleVersionInfo(CarOnlineApp.gUpdateInfo);
        } else if (paramResultCode == 1) {
            CheckVersionService.resetCheckFlag();
        }
    }
}
