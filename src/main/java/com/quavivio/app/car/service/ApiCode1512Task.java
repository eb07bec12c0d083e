package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Calls requestApi1512 on the service's dbHelper, tags the result with code 1512 and posts it with
 * the stored callback id and callback type.
 */
class ApiCode1512Task implements Runnable {
	final DeviceService service;
	final int number;
	final int number2;
	final double latitude;
	final double longitude;
	final String text;
	final String text2;
	final int callbackId;
	final int callbackType;

	/**
	 * The argument order is two ints, then latitude and longitude as doubles, then two strings;
	 * run passes them to requestApi1512 unchanged and in this order.
	 */
	ApiCode1512Task(DeviceService service, int number, int number2,
			double latitude, double longitude, String text, String text2,
			int callbackId, int callbackType) {
		this.service = service;
		this.number = number;
		this.number2 = number2;
		this.latitude = latitude;
		this.longitude = longitude;
		this.text = text;
		this.text2 = text2;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1512(number, number2, latitude,
				longitude, text, text2);
		result.apiCode = 1512;
		service.postResult(result, callbackId, callbackType);
	}
}
