/*
 * Runs request 2540 on the service's dbHelper, marks the returned result with code 2540 and posts
 * it through the service with the callback id and callback type it was built with.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2540. The argument order is string, string, string, int, string, and it must
 * match requestApi2540.
 */
class ApiCode2540Task implements Runnable {
	final DeviceService service;
	final String text;
	/**
	 * Held as a String rather than a number and passed unchanged as the second argument of
	 * requestApi2540.
	 */
	final String latitude;
	final String text2;
	final int number;
	final String text3;
	final int callbackId;
	final int callbackType;

	ApiCode2540Task(DeviceService service, String text, String latitude,
			String text2, int number, String text3, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.latitude = latitude;
		this.text2 = text2;
		this.number = number;
		this.text3 = text3;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2540(text, latitude,
				text2, number, text3);
		result.apiCode = 2540;
		service.postResult(result, callbackId, callbackType);
	}
}
