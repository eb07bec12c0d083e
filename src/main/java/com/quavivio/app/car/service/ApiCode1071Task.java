/*
 * Runs request 1071 through the service's dbHelper, marks the result with code 1071 and posts it
 * back through the service with the stored callback id and type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1071Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String text4;
	final int callbackId;
	final int callbackType;
	final boolean enabled;

	/**
	 * The boolean comes third, after two strings; requestApi1071 takes it in the same place, so
	 * reordering parameters here means reordering the call in run.
	 */
	ApiCode1071Task(DeviceService service, String text, String text2,
			boolean enabled, String text3, String text4, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.enabled = enabled;
		this.text3 = text3;
		this.text4 = text4;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper
				.requestApi1071(text, text2, enabled, text3, text4);
		result.apiCode = 1071;
		service.postResult(result, callbackId, callbackType);
	}
}
