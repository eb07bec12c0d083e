/*
 * Keeps token, token2 and lat in final fields until run. run sends them to
 * service.dbHelper.requestApi2559, marks the Result with api code 2559 and forwards it with
 * callbackId and callbackType to service.postResult. Both the request and the posting happen on
 * whatever thread calls run.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2559. The result is routed by callbackId and callbackType.
 */
class ApiCode2559Task implements Runnable {
	final DeviceService service;
	final String token;
	final String token2;
	final String lat;
	final int callbackId;
	final int callbackType;

	ApiCode2559Task(DeviceService service, String token, String token2, String lat, int callbackId, int callbackType) {
		this.service = service;
		this.token = token;
		this.token2 = token2;
		this.lat = lat;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2559(token, token2, lat);
		// Keep this equal to the request called above, 2559.
		result.apiCode = 2559;
		service.postResult(result, callbackId, callbackType);
	}
}
