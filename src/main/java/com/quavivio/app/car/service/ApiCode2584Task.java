/*
 * Holds areaCode and key for request 2584. run passes them to service.dbHelper.requestApi2584,
 * sets apiCode to 2584 on the returned Result and posts it via service.postResult with callbackId
 * and callbackType; the instance keeps nothing from the reply.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2584. The result is routed by callbackId and callbackType.
 */
class ApiCode2584Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String key;
	final int callbackId;
	final int callbackType;

	ApiCode2584Task(DeviceService service, String areaCode, String key, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.key = key;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2584(areaCode, key);
		// Keep this equal to the request called above, 2584.
		result.apiCode = 2584;
		service.postResult(result, callbackId, callbackType);
	}
}
