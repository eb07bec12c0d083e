/*
 * Captures login name, device and memo for request 1033. When run, it sends them to
 * service.dbHelper.requestApi1033, tags the Result with 1033 and posts it with the stored callback
 * values.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 1033. The result is routed by callbackId and callbackType.
 */
class ApiCode1033Task implements Runnable {
	final DeviceService service;
	final String loginName;
	final String device;
	final String memo;
	final int callbackId;
	final int callbackType;

	ApiCode1033Task(DeviceService service, String loginName, String device, String memo, int callbackId, int callbackType) {
		this.service = service;
		this.loginName = loginName;
		this.device = device;
		this.memo = memo;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi1033(loginName, device, memo);
		// Keep this equal to the request called above, 1033.
		result.apiCode = 1033;
		// The routing ints were copied at construction, so this result always goes where the
		// creator asked.
		service.postResult(result, callbackId, callbackType);
	}
}
