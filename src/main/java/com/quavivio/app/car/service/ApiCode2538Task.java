/*
 * Calls requestApi2538 with two strings in constructor order, stamps the result with code 2538 and
 * hands it to postResult with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2538Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final int callbackId;
	final int callbackType;

	ApiCode2538Task(DeviceService service, String text, String text2,
			int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2538(text, text2);
		result.apiCode = 2538;
		service.postResult(result, callbackId, callbackType);
	}
}
