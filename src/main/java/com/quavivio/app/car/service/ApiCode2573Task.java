/*
 * Stores areaCode, img and type until run. run calls service.dbHelper.requestApi2573 with them,
 * tags the Result 2573 and posts it via service.postResult with callbackId and callbackType. img
 * is forwarded as the String it was given, with no encoding here.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2573. The result is routed by callbackId and callbackType.
 */
class ApiCode2573Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String img;
	final int type;
	final int callbackId;
	final int callbackType;

	ApiCode2573Task(DeviceService service, String areaCode, String img, int type, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.img = img;
		this.type = type;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2573(areaCode, img, type);
		// Keep this equal to the request called above, 2573.
		result.apiCode = 2573;
		service.postResult(result, callbackId, callbackType);
	}
}
