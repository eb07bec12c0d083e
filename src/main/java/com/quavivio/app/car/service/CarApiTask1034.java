/*
 * Wraps one API 1034 query as a Runnable: run() sends a min/max latitude-longitude box, a center
 * point, a radius and a keyword to dbHelper.callApi1034, tags the Result 1034, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1034 implements Runnable {
	final DeviceService service;
	final double minLatitude;
	final double minLongitude;
	final double maxLatitude;
	final double maxLongitude;
	final double centerLatitude;
	final double centerLongitude;
	final double radius;
	final String keyword;
	final int successCode;
	final int failCode;

	CarApiTask1034(DeviceService owner, double minLat, double minLng, double maxLat, double maxLng, double lat, double lng, double rd, String kw, int succ, int fail) {
		service = owner;
		// All seven coordinate and radius values are doubles, so a wrong constructor order
		// compiles; the minimum pair comes first, then the maximum pair, then the center, then the
		// radius.
		minLatitude = minLat;
		minLongitude = minLng;
		maxLatitude = maxLat;
		maxLongitude = maxLng;
		centerLatitude = lat;
		centerLongitude = lng;
		radius = rd;
		keyword = kw;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1034(minLatitude, minLongitude, maxLatitude, maxLongitude, centerLatitude, centerLongitude, radius, keyword);
		result.apiCode = 1034;
		service.postResult(result, successCode, failCode);
	}
}
