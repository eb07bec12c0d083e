/*
 * Calls requestApi2284 with one string, tags the result with code 2284 and posts it through the
 * service with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2284Task implements Runnable {
	final DeviceService service;
	final String text;
	final int callbackId;
	final int callbackType;

	ApiCode2284Task(DeviceService service, String text, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2284(text);
		result.apiCode = 2284;
		service.postResult(result, callbackId, callbackType);
	}
}
