/*
 * Holds the arguments of request 2557 until run, which calls service.dbHelper.requestApi2557 with
 * them in the constructor's order, sets apiCode to 2557 on the returned Result and posts it
 * through service.postResult with callbackId and callbackType. run expects a non-null Result: a
 * null would throw at the apiCode assignment, before anything is posted.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2557. The result is routed by callbackId and callbackType.
 */
class ApiCode2557Task implements Runnable {
	final DeviceService service;
	final String devModel;
	final String packageName;
	final double imsi;
	final String invCode;
	final long id;
	final int callbackId;
	final int callbackType;

	ApiCode2557Task(DeviceService service, String devModel, String packageName, double imsi, String invCode, long id, int callbackId, int callbackType) {
		this.service = service;
		this.devModel = devModel;
		this.packageName = packageName;
		this.imsi = imsi;
		this.invCode = invCode;
		this.id = id;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2557(devModel, packageName, imsi, invCode, id);
		// Keep this equal to the request called above, 2557.
		result.apiCode = 2557;
		service.postResult(result, callbackId, callbackType);
	}
}
