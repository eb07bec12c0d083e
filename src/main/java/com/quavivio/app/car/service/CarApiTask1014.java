/*
 * Wraps one API 1014 call as a Runnable: run() passes name, phone, token, address and city to
 * dbHelper.callApi1014, tags the Result 1014, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1014 implements Runnable {
	final DeviceService service;
	final String token;
	final String address;
	final String name;
	final String phone;
	final String city;
	final int successCode;
	final int failCode;

	CarApiTask1014(DeviceService owner, String nm, String ph, String tk, String addr, String cy, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		address = addr;
		// city comes last in both the constructor and the callApi1014 call.
		city = cy;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1014(name, phone, token, address, city);
		result.apiCode = 1014;
		service.postResult(result, successCode, failCode);
	}
}
