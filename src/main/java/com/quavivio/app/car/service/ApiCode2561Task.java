/*
 * Carries activity and begin to service.dbHelper.requestApi2561 when run. It then stamps the
 * returned Result with 2561 and posts it through service.postResult together with callbackId and
 * callbackType. The Result is posted on failure as well as on success.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2561. The result is routed by callbackId and callbackType.
 */
class ApiCode2561Task implements Runnable {
	final DeviceService service;
	final String activity;
	final int begin;
	final int callbackId;
	final int callbackType;

	ApiCode2561Task(DeviceService service, String activity, int begin, int callbackId, int callbackType) {
		this.service = service;
		this.activity = activity;
		this.begin = begin;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2561(activity, begin);
		// Keep this equal to the request called above, 2561.
		result.apiCode = 2561;
		service.postResult(result, callbackId, callbackType);
	}
}
