/*
 * Takes no request arguments. run calls service.dbHelper.requestApi2577(), tags the Result 2577
 * and posts it with callbackId and callbackType through service.postResult. The only state held is
 * the service and the two routing values.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2577. The result is routed by callbackId and callbackType.
 */
class ApiCode2577Task implements Runnable {
	final DeviceService service;

	final int callbackId;
	final int callbackType;

	ApiCode2577Task(DeviceService service, int callbackId, int callbackType) {
		this.service = service;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2577();
		// Keep this equal to the request called above, 2577.
		result.apiCode = 2577;
		service.postResult(result, callbackId, callbackType);
	}
}
