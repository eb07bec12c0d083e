/*
 * Calls requestApi1514 on the service's dbHelper, tags the result with code 1514 and posts it with
 * the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1514Task implements Runnable {
	final DeviceService service;
	final int number;
	final int number2;
	final double latitude;
	final double longitude;
	final String text;
	final String text2;
	final int number3;
	final int callbackId;
	final int callbackType;

	/**
	 * Takes the same leading arguments as ApiCode1512Task, namely two ints, a coordinate pair and
	 * two strings, plus a third int at the end. All seven values reach requestApi1514 in this
	 * order.
	 */
	ApiCode1514Task(DeviceService service, int number, int number2,
			double latitude, double longitude, String text, String text2,
			int number3, int callbackId, int callbackType) {
		this.service = service;
		this.number = number;
		this.number2 = number2;
		this.latitude = latitude;
		this.longitude = longitude;
		this.text = text;
		this.text2 = text2;
		this.number3 = number3;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1514(number, number2, latitude,
				longitude, text, text2, number3);
		result.apiCode = 1514;
		service.postResult(result, callbackId, callbackType);
	}
}
