/*
 * Calls requestApi2541 on the service's dbHelper, marks the result with code 2541 and posts it
 * with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2541Task implements Runnable {
	final DeviceService service;
	final String text;
	final double latitude;
	final double longitude;
	final long time;
	final int number;
	final int callbackId;
	final int callbackType;

	/**
	 * The order is one string, latitude and longitude as doubles, a long time value and an int;
	 * run passes them to requestApi2541 in exactly this order.
	 */
	ApiCode2541Task(DeviceService service, String text, double latitude,
			double longitude, long time, int number, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
		this.number = number;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2541(text, latitude,
				longitude, time, number);
		result.apiCode = 2541;
		service.postResult(result, callbackId, callbackType);
	}
}
