/*
 * Holds begin, limit, lon, lat and phone for request 2570. run passes them unchanged to
 * service.dbHelper.requestApi2570, stamps the Result 2570 and posts it with callbackId and
 * callbackType. lon comes before lat in both the constructor and the call, and since both are
 * doubles a swap would still compile.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2570. The result is routed by callbackId and callbackType.
 */
class ApiCode2570Task implements Runnable {
	final DeviceService service;
	final int begin;
	final int limit;
	final double lon;
	final double lat;
	final String phone;
	final int callbackId;
	final int callbackType;

	ApiCode2570Task(DeviceService service, int begin, int limit, double lon, double lat, String phone, int callbackId, int callbackType) {
		this.service = service;
		this.begin = begin;
		this.limit = limit;
		this.lon = lon;
		this.lat = lat;
		this.phone = phone;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2570(begin, limit, lon, lat, phone);
		// Keep this equal to the request called above, 2570.
		result.apiCode = 2570;
		service.postResult(result, callbackId, callbackType);
	}
}
