/*
 * Calls requestApi2280 with one string, stamps the result with code 2280 and delivers it through
 * postResult with the callback id and callback type it was built with.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2280Task implements Runnable {
	final DeviceService service;
	final String text;
	final int callbackId;
	final int callbackType;

	ApiCode2280Task(DeviceService service, String text, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2280(text);
		result.apiCode = 2280;
		service.postResult(result, callbackId, callbackType);
	}
}
