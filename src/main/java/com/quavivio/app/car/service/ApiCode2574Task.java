/*
 * Runs request 2574 on areaCode and img. run calls service.dbHelper.requestApi2574, writes 2574
 * into the Result's apiCode and posts it through service.postResult with callbackId and
 * callbackType, whether or not the call succeeded.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2574. The result is routed by callbackId and callbackType.
 */
class ApiCode2574Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String img;
	final int callbackId;
	final int callbackType;

	ApiCode2574Task(DeviceService service, String areaCode, String img, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.img = img;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2574(areaCode, img);
		// Keep this equal to the request called above, 2574.
		result.apiCode = 2574;
		service.postResult(result, callbackId, callbackType);
	}
}
