/*
 * Wraps one API 1006 call as a Runnable: run() sends address, latitude, longitude, city and
 * district to dbHelper.callApi1006, tags the Result 1006, then posts it through
 * service.postResult.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1006 implements Runnable {
	final DeviceService service;
	final String address;
	final double latitude;
	final double longitude;
	final String city;
	final String district;
	final int successCode;
	final int failCode;

	CarApiTask1006(DeviceService owner, String adr, double lat, double lng, String cy, String dt, int succ, int fail) {
		service = owner;
		address = adr;
		// Latitude comes before longitude here and in the callApi1006 call, so swapping the
		// constructor arguments would silently swap the coordinates.
		latitude = lat;
		longitude = lng;
		city = cy;
		district = dt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1006(address, latitude, longitude, city, district);
		result.apiCode = 1006;
		service.postResult(result, successCode, failCode);
	}
}
