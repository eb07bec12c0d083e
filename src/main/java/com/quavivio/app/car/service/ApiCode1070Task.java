/*
 * Runs request 1070 through the service's dbHelper, marks the returned result with code 1070 and
 * posts it back with the stored callback id and type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1070Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final int callbackId;
	final int callbackType;
	final boolean enabled;

	/**
	 * The boolean comes second, between text and text2, and run passes it to requestApi1070 in
	 * that same position. text4 is declared below the constructor, but because it is final it must
	 * still be assigned here.
	 */
	ApiCode1070Task(DeviceService service, String text, boolean enabled,
			String text2, String text3, String text4, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.enabled = enabled;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	final String text4;

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1070(text, enabled, text2, text3, text4);
		result.apiCode = 1070;
		service.postResult(result, callbackId, callbackType);
	}
}
