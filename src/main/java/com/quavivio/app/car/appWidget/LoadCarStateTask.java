/*
 * Runnable holding a token, user id and car id; run calls service.api.callApi1018 with them, marks
 * the Result with apiCode 1018 and forwards it to service.postResult with the callbackId and
 * callbackFlag fixed at construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class LoadCarStateTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, userId, carId;
    final int callbackId;
    final int callbackFlag;

    LoadCarStateTask(AppWidgetCarOnlineAppService service, String token, String userId, String carId, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.userId = userId;
        this.carId = carId;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1018(token, userId, carId);
        result.apiCode = 1018;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
