/*
 * Holds the arguments of request 1020 in final fields so they can be used whenever run() executes,
 * not only at construction. run() passes them to service.dbHelper.requestApi1020, stamps the
 * returned Result with its code, and hands it to service.postResult together with callbackId and
 * callbackType.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 1020. The result is routed by callbackId and callbackType.
 */
class ApiCode1020Task implements Runnable {
	final DeviceService service;
	final String loginName;
	final String deviceIMEI;
	final String deviceToken;
	final String latitude;
	final String longitude;
	final String address;
	final String areaCode;
	final String date1;
	final String date2;
	final String distance;
	/**
	 * Passed through unchanged as the last argument of requestApi1020; this class checks no range
	 * on it.
	 */
	final int limit;
	final int callbackId;
	final int callbackType;

	ApiCode1020Task(DeviceService service, String loginName, String deviceIMEI, String deviceToken, String latitude, String longitude, String address, String areaCode, String date1, String date2, String distance, int limit, int callbackId, int callbackType) {
		this.service = service;
		this.loginName = loginName;
		this.deviceIMEI = deviceIMEI;
		this.deviceToken = deviceToken;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.areaCode = areaCode;
		this.date1 = date1;
		this.date2 = date2;
		this.distance = distance;
		this.limit = limit;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1020(loginName, deviceIMEI, deviceToken, latitude, longitude, address, areaCode, date1, date2, distance, limit);
		// Keep this equal to the request called above, 1020.
		result.apiCode = 1020;
		// postResult gets the stamped Result, so whoever handles it can tell which request
		// produced it.
		service.postResult(result, callbackId, callbackType);
	}
}
