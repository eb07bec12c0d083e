/*
 * Wraps one API 1009 call as a Runnable: run() passes name, phone, kind, address, count, city and
 * district to dbHelper.callApi1009, tags the Result 1009, and posts it through service.postResult.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1009 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final int kind;
	final String address;
	final int count;
	final String city;
	final String district;
	final int successCode;
	final int failCode;

	CarApiTask1009(DeviceService owner, String nm, String ph, int kd, String adr, int cn, String cy, String dt, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		// kind and count are both ints that sit apart in the argument list, so the constructor
		// order must match callApi1009's exactly.
		kind = kd;
		address = adr;
		count = cn;
		city = cy;
		district = dt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1009(name, phone, kind, address, count, city, district);
		result.apiCode = 1009;
		service.postResult(result, successCode, failCode);
	}
}
