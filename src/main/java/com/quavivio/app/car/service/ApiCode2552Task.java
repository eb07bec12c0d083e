/*
 * Calls requestApi2552 with three strings in constructor order, tags the returned result with code
 * 2552 and delivers it through the service's postResult with the stored callback id and callback
 * type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2552Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final int callbackId;
	final int callbackType;

	ApiCode2552Task(DeviceService service, String text, String text2,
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
		Result result = service.dbHelper.requestApi2552(text, text2, text3);
		result.apiCode = 2552;
		service.postResult(result, callbackId, callbackType);
	}
}
