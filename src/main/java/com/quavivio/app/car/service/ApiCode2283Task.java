/*
 * Passes its LogUploadInfo to requestApi2283 on the service's dbHelper, tags the result with code
 * 2283 and posts it with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.framework.app.Result;

class ApiCode2283Task implements Runnable {
	final DeviceService service;
	final LogUploadInfo info;
	final int callbackId;

	final int callbackType;

	ApiCode2283Task(DeviceService service, LogUploadInfo info, int callbackId,
			int callbackType) {
		this.service = service;
		this.info = info;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2283(info);
		result.apiCode = 2283;
		service.postResult(result, callbackId, callbackType);
	}
}
