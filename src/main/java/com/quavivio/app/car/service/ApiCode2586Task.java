/*
 * Bundles areaCode, carid, callTime and mobile, all Strings, for request 2586. run calls
 * service.dbHelper.requestApi2586 with them in that order, marks the Result 2586 and posts it
 * through service.postResult with callbackId and callbackType. callTime is forwarded as text and
 * is not parsed here.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2586. The result is routed by callbackId and callbackType.
 */
class ApiCode2586Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String carid;
	final String callTime;
	final String mobile;
	final int callbackId;
	final int callbackType;

	ApiCode2586Task(DeviceService service, String areaCode, String carid, String callTime, String mobile, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.carid = carid;
		this.callTime = callTime;
		this.mobile = mobile;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2586(areaCode, carid, callTime, mobile);
		// Keep this equal to the request called above, 2586.
		result.apiCode = 2586;
		service.postResult(result, callbackId, callbackType);
	}
}
