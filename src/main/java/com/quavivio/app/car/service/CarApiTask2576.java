/*
 * Wraps one API 2576 call as a Runnable: run() sends name, phone, start time, address, two int
 * coordinates, city, district and note to dbHelper.callApi2576, tags the Result 2576, then posts
 * it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask2576 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final long startTime;
	final String address;
	/**
	 * Coordinates here are ints rather than doubles and are passed unchanged; latitude comes
	 * before longitude, so swapping the constructor arguments would swap the position.
	 */
	final int latitudeE6;
	final int longitudeE6;
	final String city;
	final String district;
	final String note;
	final int successCode;
	final int failCode;

	CarApiTask2576(DeviceService owner, String nm, String ph, long time, String addr, int latE6, int lngE6, String cy, String dt, String nt, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		startTime = time;
		address = addr;
		latitudeE6 = latE6;
		longitudeE6 = lngE6;
		city = cy;
		district = dt;
		note = nt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi2576(name, phone, startTime, address, latitudeE6, longitudeE6, city, district, note);
		result.apiCode = 2576;
		service.postResult(result, successCode, failCode);
	}
}
