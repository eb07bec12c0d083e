/*
 * Runs request 2560 through the service's dbHelper on whichever thread executes this Runnable. It
 * then passes the result to service.postResult together with the caller's callbackId and
 * callbackType. Every argument is copied into a final field at construction, so the task holds a
 * fixed set of inputs.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2560. The result is routed by callbackId and callbackType.
 */
class ApiCode2560Task implements Runnable {
	final DeviceService service;
	final String invCode;
	final String plate;
	final String userPhone;
	final String tracker;
	final String imsi;
	final long uid;
	final int callbackId;
	final int callbackType;

	ApiCode2560Task(DeviceService service, String invCode, String plate, String userPhone, String tracker, String imsi, long uid, int callbackId, int callbackType) {
		this.service = service;
		this.invCode = invCode;
		this.plate = plate;
		this.userPhone = userPhone;
		this.tracker = tracker;
		this.imsi = imsi;
		this.uid = uid;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2560(invCode, plate, userPhone, tracker, imsi, uid);
		// Keep this equal to the request called above, 2560.
		result.apiCode = 2560;
		service.postResult(result, callbackId, callbackType);
	}
}
