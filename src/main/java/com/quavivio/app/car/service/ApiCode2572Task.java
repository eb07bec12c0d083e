/*
 * Passes activity and areaCode, in that order, to service.dbHelper.requestApi2572 when run, sets
 * the Result's apiCode to 2572 and hands it to service.postResult with callbackId and
 * callbackType. Both arguments are Strings, so the compiler does not check their order.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2572. The result is routed by callbackId and callbackType.
 */
class ApiCode2572Task implements Runnable {
	final DeviceService service;
	final String activity;
	final String areaCode;
	final int callbackId;
	final int callbackType;

	ApiCode2572Task(DeviceService service, String activity, String areaCode, int callbackId, int callbackType) {
		this.service = service;
		this.activity = activity;
		this.areaCode = areaCode;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2572(activity, areaCode);
		// Keep this equal to the request called above, 2572.
		result.apiCode = 2572;
		service.postResult(result, callbackId, callbackType);
	}
}
