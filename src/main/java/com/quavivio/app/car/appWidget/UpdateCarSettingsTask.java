/*
 * Runnable holding a token, user id, car id, an enabled flag, two int types, an extra string and
 * two more flags. Run passes them to service.api.callApi1019 in constructor order, sets apiCode
 * 1019 and forwards the Result with callbackId and callbackFlag to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class UpdateCarSettingsTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    final String token, userId, carId, extra;
    final boolean enabledFlag;
    final int primaryType, secondaryType;
    final boolean primaryFlag, secondaryFlag;
    final int callbackId;
    final int callbackFlag;

    /**
     * Extra sits between secondaryType and primaryFlag here and in the callApi1019 call; the three
     * booleans and two ints can be swapped without a compile error.
     */
    UpdateCarSettingsTask(AppWidgetCarOnlineAppService service, String token, String userId, String carId, boolean enabledFlag, int primaryType, int secondaryType, String extra, boolean primaryFlag, boolean secondaryFlag, int callbackId, int callbackFlag) {
        this.service = service;
        this.token = token;
        this.userId = userId;
        this.carId = carId;
        this.enabledFlag = enabledFlag;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.extra = extra;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1019(token, userId, carId, enabledFlag, primaryType, secondaryType, extra, primaryFlag, secondaryFlag);
        result.apiCode = 1019;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
