/*
 * Saves act and sig until run. run calls service.dbHelper.requestApi2569 with them, labels the
 * returned Result 2569 and sends it to service.postResult along with callbackId and callbackType,
 * without checking its outcome.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2569. The result is routed by callbackId and callbackType.
 */
class ApiCode2569Task implements Runnable {
	final DeviceService service;
	final String act;
	final int sig;
	final int callbackId;
	final int callbackType;

	ApiCode2569Task(DeviceService service, String act, int sig, int callbackId, int callbackType) {
		this.service = service;
		this.act = act;
		this.sig = sig;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2569(act, sig);
		// Keep this equal to the request called above, 2569.
		result.apiCode = 2569;
		service.postResult(result, callbackId, callbackType);
	}
}
