/*
 * Calls requestApi1256 with a coordinate pair, a long time value and one string, in that order. It
 * tags the result with code 1256 and posts it back through the service with the callback id and
 * callback type it was built with.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1256Task implements Runnable {
	final DeviceService service;
	final double latitude;
	final double longitude;
	final long time;
	final String text;
	final int callbackId;
	final int callbackType;

	ApiCode1256Task(DeviceService service, double latitude, double longitude,
			long time, String text, int callbackId, int callbackType) {
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
		this.text = text;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1256(latitude,
				longitude, time, text);
		result.apiCode = 1256;
		service.postResult(result, callbackId, callbackType);
	}
}
