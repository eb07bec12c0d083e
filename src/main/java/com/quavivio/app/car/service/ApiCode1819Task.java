/*
 * Calls requestApi1819 on the service's dbHelper with four strings in constructor order. It stamps
 * the returned result with code 1819 and posts it through the service with the callback id and
 * callback type held since construction.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1819Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String text4;
	final int callbackId;
	final int callbackType;

	ApiCode1819Task(DeviceService service, String text, String text2,
			String text3, String text4, int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1819(text, text2, text3, text4);
		result.apiCode = 1819;
		service.postResult(result, callbackId, callbackType);
	}
}
