/*
 * Calls requestApi1084 on the service's dbHelper with three strings in constructor order, tags the
 * returned result with code 1084 and delivers it through postResult with the stored callback id
 * and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1084Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final int callbackId;
	final int callbackType;

	ApiCode1084Task(DeviceService service, String text, String text2,
			String text3, int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1084(text, text2,
				text3);
		result.apiCode = 1084;
		service.postResult(result, callbackId, callbackType);
	}
}
