/*
 * Calls requestApi2537 with a raw HashMap of parameters, tags the result with code 2537 and posts
 * it with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

import java.util.HashMap;

class ApiCode2537Task implements Runnable {
	final DeviceService service;
	final HashMap params;
	final int callbackId;
	final int callbackType;

	ApiCode2537Task(DeviceService service, HashMap params, int callbackId,
			int callbackType) {
		this.service = service;
		this.params = params;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2537(params);
		result.apiCode = 2537;
		service.postResult(result, callbackId, callbackType);
	}
}
