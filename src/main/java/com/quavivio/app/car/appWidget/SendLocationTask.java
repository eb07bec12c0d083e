/*
 * Runnable holding latitude, longitude, altitude, speed, bearing, accuracy, timestamp and an extra
 * string. Run passes them to service.api.callApi1034 with no token or user id, sets apiCode 1034
 * and forwards the Result with callbackId and callbackFlag to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class SendLocationTask implements Runnable {
    final AppWidgetCarOnlineAppService service;
    /**
     * All seven values are doubles, timestamp included, so swapped constructor arguments still
     * compile; callers must follow the parameter order exactly.
     */
    final double latitude, longitude, altitude, speed, bearing, accuracy, timestamp;
    final String extra;
    final int callbackId;
    final int callbackFlag;

    SendLocationTask(AppWidgetCarOnlineAppService service, double latitude, double longitude, double altitude, double speed, double bearing, double accuracy, double timestamp, String extra, int callbackId, int callbackFlag) {
        this.service = service;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.extra = extra;
        this.callbackId = callbackId;
        this.callbackFlag = callbackFlag;
    }

    @Override
    public void run() {
        Result result = service.api.callApi1034(latitude, longitude, altitude, speed, bearing, accuracy, timestamp, extra);
        result.apiCode = 1034;
        service.postResult(result, this.callbackId, this.callbackFlag);
    }
}
