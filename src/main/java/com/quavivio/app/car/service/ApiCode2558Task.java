/*
 * Stores token, phone and token2 for request 2558. run calls service.dbHelper.requestApi2558 with
 * them, labels the Result 2558 and posts it via service.postResult, passing callbackId and
 * callbackType along unchanged.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2558. The result is routed by callbackId and callbackType.
 */
class ApiCode2558Task implements Runnable {
	final DeviceService service;
	final String token;
	final String phone;
	final String token2;
	final int callbackId;
	final int callbackType;

	ApiCode2558Task(DeviceService service, String token, String phone, String token2, int callbackId, int callbackType) {
		this.service = service;
		this.token = token;
		this.phone = phone;
		this.token2 = token2;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2558(token, phone, token2);
		// Keep this equal to the request called above, 2558.
		result.apiCode = 2558;
		service.postResult(result, callbackId, callbackType);
	}
}
