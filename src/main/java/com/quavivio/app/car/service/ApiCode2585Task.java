/*
 * Carries areaCode, validNo, bindNo, mobile, token and the isGet flag to
 * service.dbHelper.requestApi2585 in run. It stamps the Result 2585 and posts it through
 * service.postResult with callbackId and callbackType. The same class serves both values of isGet:
 * the flag is only forwarded, and the api code set here is 2585 either way.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2585. The result is routed by callbackId and callbackType.
 */
class ApiCode2585Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String validNo;
	final String bindNo;
	final String mobile;
	final String token;
	final boolean isGet;
	final int callbackId;
	final int callbackType;

	ApiCode2585Task(DeviceService service, String areaCode, String validNo, String bindNo, String mobile, String token, boolean isGet, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.validNo = validNo;
		this.bindNo = bindNo;
		this.mobile = mobile;
		this.token = token;
		this.isGet = isGet;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2585(areaCode, validNo, bindNo, mobile, token, isGet);
		// Keep this equal to the request called above, 2585.
		result.apiCode = 2585;
		service.postResult(result, callbackId, callbackType);
	}
}
