package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Takes the same arguments as ApiCode2542Task, in the same order, with a string in place of its
 * double, but calls requestApi2553.
 */
class ApiCode2553Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String latitude;
	final String text4;
	final long time;
	final int callbackId;
	final int callbackType;

	ApiCode2553Task(DeviceService service, String text, String text2,
			String text3, String latitude, String text4, long time,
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
		Result result = service.dbHelper.requestApi2553(text, text2, text3,
				latitude, text4, time);
		// Must stay 2553, matching the request above, when this class is copied for a sibling
		// request.
		result.apiCode = 2553;
		service.postResult(result, callbackId, callbackType);
	}
}
