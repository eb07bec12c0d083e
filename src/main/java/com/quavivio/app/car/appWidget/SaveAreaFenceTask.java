/*
 * Runnable holding the arguments for service.api.callApi1017: token, user id, car id, name, point
 * list, radius, remark and extra. Run passes them in that order, sets apiCode to 1017 and forwards
 * the Result with callbackId and callbackFlag to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

import java.util.ArrayList;

class SaveAreaFenceTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, userId, carId, name, remark, extra;
    /**
     * Boxed Long, so a null radius is passed through to callApi1017 unchanged.
     */
    final Long radius;
    /**
     * Raw ArrayList kept by reference, not copied; changes the caller makes to it before run
     * executes reach the call.
     */
    final ArrayList pointList;
    final int callbackId;
    final int callbackFlag;

    SaveAreaFenceTask(AppWidgetCarOnlineAppService service, String token, String userId, String carId, String name, ArrayList pointList, Long radius, String remark, String extra, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.userId = userId;
        this.carId = carId;
        this.name = name;
        this.pointList = pointList;
        this.radius = radius;
        this.remark = remark;
        this.extra = extra;

        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1017(token, userId, carId, name, pointList, radius, remark, extra);
        result.apiCode = 1017;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
