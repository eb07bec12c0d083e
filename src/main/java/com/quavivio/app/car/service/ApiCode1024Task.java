/*
 * Runnable that calls requestApi1024 on the service's dbHelper with its three stored strings. It
 * stamps the returned result with code 1024 and posts it back through the service, along with the
 * callback id and type it was built with.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode1024Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final int callbackId;
	final int callbackType;

	ApiCode1024Task(DeviceService service, String text, String text2,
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
		Result result = service.dbHelper.requestApi1024(text, text2,
				text3);
		// Set after the request returns, overwriting any code already on the result; a null result
		// would throw NullPointerException here, before anything is posted.
		result.apiCode = 1024;
		service.postResult(result, callbackId, callbackType);
	}
}
