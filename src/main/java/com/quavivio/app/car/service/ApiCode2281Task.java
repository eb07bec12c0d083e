/*
 * Calls requestApi2281 with two strings followed by an int, in that order. It stamps the result
 * with code 2281 and posts it through the service with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2281Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final int number;
	final int callbackId;
	final int callbackType;

	ApiCode2281Task(DeviceService service, String text, String text2,
			int number, int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.number = number;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2281(text, text2,
				number);
		result.apiCode = 2281;
		service.postResult(result, callbackId, callbackType);
	}
}
