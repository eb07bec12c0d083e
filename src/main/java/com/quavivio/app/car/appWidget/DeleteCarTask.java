/*
 * Runnable holding a token and a car id; run calls service.api.callApi1065 on whichever thread
 * executes it, tags the Result with 1065 and passes it to service.postResult with the stored
 * callbackId and callbackFlag.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class DeleteCarTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, carId;
    final int callbackId;
    final int callbackFlag;

    DeleteCarTask(AppWidgetCarOnlineAppService service, String token, String carId, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.carId = carId;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1065(token, carId);
        result.apiCode = 1065;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
