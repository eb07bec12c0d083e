/*
 * Calls requestApi2539 with a string, a long time value and two more strings, in that order. It
 * stamps the result with code 2539 and posts it through the service with the stored callback id
 * and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2539Task implements Runnable {
	final DeviceService service;
	final String text;
	final long time;
	final String text2;
	final String text3;
	final int callbackId;
	final int callbackType;

	ApiCode2539Task(DeviceService service, String text, long time,
			String text2, String text3, int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.time = time;
		this.text2 = text2;
		this.text3 = text3;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2539(text, time, text2,
				text3);
		result.apiCode = 2539;
		service.postResult(result, callbackId, callbackType);
	}
}
