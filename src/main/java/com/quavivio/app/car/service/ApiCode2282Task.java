/*
 * Passes the LogUploadInfo object it holds, as is, to requestApi2282. It tags the result with code
 * 2282 and posts it with the stored callback id and callback type.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.framework.app.Result;

class ApiCode2282Task implements Runnable {
	final DeviceService service;
	final LogUploadInfo info;
	final int callbackId;
	final int callbackType;

	ApiCode2282Task(DeviceService service, LogUploadInfo info, int callbackId,
			int callbackType) {
		this.service = service;
		this.info = info;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2282(info);
		result.apiCode = 2282;
		service.postResult(result, callbackId, callbackType);
	}
}
