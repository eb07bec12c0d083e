/*
 * Runnable holding a token and a device id; run calls service.api.callApi1016WithUniqueId, labels
 * the Result 1016 as BindCarTask does, and forwards it with callbackId and callbackFlag to
 * service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class QueryCarTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, deviceId;
    final int callbackId;
    final int callbackFlag;

    QueryCarTask(AppWidgetCarOnlineAppService service, String token, String deviceId, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.deviceId = deviceId;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        // The static CarOnlineApp.sUniqueID is read when run executes, not when the task is built.
        Result result = service.api.callApi1016WithUniqueId(this.token, this.deviceId, CarOnlineApp.sUniqueID);
        result.apiCode = 1016;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
