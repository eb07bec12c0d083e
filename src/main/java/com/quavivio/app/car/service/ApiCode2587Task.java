/*
 * Sends only areaCode. run calls service.dbHelper.requestApi2587(areaCode), sets the Result's
 * apiCode to 2587 and posts it via service.postResult with callbackId and callbackType, on
 * whatever thread executes run.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2587. The result is routed by callbackId and callbackType.
 */
class ApiCode2587Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final int callbackId;
	final int callbackType;

	ApiCode2587Task(DeviceService service, String areaCode, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2587(areaCode);
		// Keep this equal to the request called above, 2587.
		result.apiCode = 2587;
		service.postResult(result, callbackId, callbackType);
	}
}
