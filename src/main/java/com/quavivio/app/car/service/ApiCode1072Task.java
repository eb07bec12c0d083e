/*
 * Calls requestApi1072 on the service's dbHelper with four strings, kept in constructor order. It
 * tags the result with code 1072 and delivers it through postResult with the callback id and
 * callback type given at construction.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1072Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String text4;
	final int callbackId;
	final int callbackType;

	ApiCode1072Task(DeviceService service, String text, String text2,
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
		Result result = service.dbHelper.requestApi1072(text,
				text2, text3, text4);
		result.apiCode = 1072;
		service.postResult(result, callbackId, callbackType);
	}
}
