/*
 * Calls requestApi1513 with two strings, tags the result with code 1513 and delivers it through
 * postResult with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1513Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final int callbackId;
	final int callbackType;

	ApiCode1513Task(DeviceService service, String text, String text2,
			int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1513(text, text2);
		result.apiCode = 1513;
		service.postResult(result, callbackId, callbackType);
	}
}
