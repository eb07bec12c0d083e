/*
 * Runnable holding a token, user id, car id and an extra string; run passes all four to
 * service.api.callApi1021, sets the Result's apiCode to 1021 and forwards it to service.postResult
 * with the captured callbackId and callbackFlag. All fields are final, so one instance sends one
 * fixed request.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class GetCarDetailTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, userId, carId, extra;
    final int callbackId;
    final int callbackFlag;

    GetCarDetailTask(AppWidgetCarOnlineAppService service, String token, String userId, String carId, String extra, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.userId = userId;
        this.carId = carId;
        this.extra = extra;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1021(token, userId, carId, extra);
        result.apiCode = 1021;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
