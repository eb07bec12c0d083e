/*
 * Holds the area code and callback routing for request 1032. run() calls
 * service.dbHelper.requestApi1032, sets apiCode on the Result and posts it through
 * service.postResult.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 1032. The result is routed by callbackId and callbackType.
 */
class ApiCode1032Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final int callbackId;
	final int callbackType;

	ApiCode1032Task(DeviceService service, String areaCode, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		// The request is made only when run() executes, not when the task is built.
		Result result = service.dbHelper.requestApi1032(areaCode);
		// Keep this equal to the request called above, 1032.
		result.apiCode = 1032;
		service.postResult(result, callbackId, callbackType);
	}
}
