/*
 * Calls requestApi1833 on the service's dbHelper, stamps the result with code 1833 and posts it
 * with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1833Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final String text4;
	final String text5;
	final int number;
	final int callbackId;
	final int callbackType;

	/**
	 * Five strings come first and a single int follows them; run forwards all six to
	 * requestApi1833 in exactly this order.
	 */
	ApiCode1833Task(DeviceService service, String text, String text2,
			String text3, String text4, String text5, int number,
			int callbackId, int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.text5 = text5;
		this.number = number;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1833(text, text2, text3, text4,
				text5, number);
		result.apiCode = 1833;
		service.postResult(result, callbackId, callbackType);
	}
}
