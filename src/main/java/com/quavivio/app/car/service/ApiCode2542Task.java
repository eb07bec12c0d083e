package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2542. ApiCode2553Task, ApiCode2554Task and ApiCode2555Task take the same
 * arguments, with a string in place of the double, but call other requests.
 */
class ApiCode2542Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final double latitude;
	final String text4;
	final long time;
	final int callbackId;
	final int callbackType;

	ApiCode2542Task(DeviceService service, String text, String text2,
			String text3, double latitude, String text4, long time,
			int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.latitude = latitude;
		this.text4 = text4;
		this.time = time;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2542(text, text2, text3,
				latitude, text4, time);
		// Must match the request called above.
		result.apiCode = 2542;
		service.postResult(result, callbackId, callbackType);
	}
}
