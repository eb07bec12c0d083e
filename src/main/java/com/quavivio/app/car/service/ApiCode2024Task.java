/*
 * Calls requestApi2024, which takes no arguments, tags the result with code 2024 and posts it with
 * the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiCode2024Task implements Runnable {
	final DeviceService service;
	final int callbackId;
	final int callbackType;

	ApiCode2024Task(DeviceService service, int callbackId, int callbackType) {
		this.service = service;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2024();
		result.apiCode = 2024;
		service.postResult(result, callbackId, callbackType);
	}
}
