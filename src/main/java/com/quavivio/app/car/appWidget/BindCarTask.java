/*
 * Runnable that stores a token, user id, car id and a start and end time. When run, it calls
 * service.api.callApi1016 with them and hands the Result to service.postResult with the callbackId
 * and callbackFlag given at construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class BindCarTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, userId, carId, startTime, endTime;
    final int callbackId;
    final int callbackFlag;

    BindCarTask(AppWidgetCarOnlineAppService service, String token, String userId, String carId, String startTime, String endTime, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.userId = userId;
        this.carId = carId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1016(token, userId, carId, startTime, endTime);
        // QueryCarTask also tags its Result with 1016, so Results from both tasks reach postResult
        // under the same code.
        result.apiCode = 1016;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
