/*
 * Wraps one API 2623 call as a Runnable: run() passes name, phone, the long start time, address,
 * city and note to dbHelper.callApi2623, tags the Result 2623, then posts it with the success and
 * failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask2623 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final long startTime;
	final String address;
	final String city;
	final String note;
	final int successCode;
	final int failCode;

	CarApiTask2623(DeviceService owner, String nm, String ph, long time, String addr, String cy, String nt, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		// The time is a primitive long, so it is never null when sent.
		startTime = time;
		address = addr;
		city = cy;
		note = nt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi2623(name, phone, startTime, address, city, note);
		result.apiCode = 2623;
		service.postResult(result, successCode, failCode);
	}
}
