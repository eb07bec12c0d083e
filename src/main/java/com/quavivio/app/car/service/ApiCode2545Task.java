/*
 * Calls requestApi2545 on the service's dbHelper with six strings, in the same order as the
 * constructor parameters, so swapping two of them silently swaps the request arguments. It then
 * stamps the result with code 2545 and posts it with the stored callback id and type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2545Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String text4;
	final String text5;
	final String text6;
	final int callbackId;
	final int callbackType;

	ApiCode2545Task(DeviceService service, String text, String text2,
			String text3, String text4, String text5, String text6,
			int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.text5 = text5;
		this.text6 = text6;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2545(text, text2, text3,
				text4, text5, text6);
		result.apiCode = 2545;
		service.postResult(result, callbackId, callbackType);
	}
}
