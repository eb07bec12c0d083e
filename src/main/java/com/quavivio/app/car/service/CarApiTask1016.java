/*
 * Wraps one API 1016 call as a Runnable: run() passes name, phone, token, address and city to
 * dbHelper.callApi1016, tags the Result 1016, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1016 implements Runnable {
	final DeviceService service;
	final String token;
	final String address;
	final String name;
	final String phone;
	final String city;
	final int successCode;
	final int failCode;

	CarApiTask1016(DeviceService owner, String nm, String ph, String tk, String addr, String cy, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		address = addr;
		// city comes last in both the constructor and the callApi1016 call.
		city = cy;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1016(name, phone, token, address, city);
		result.apiCode = 1016;
		service.postResult(result, successCode, failCode);
	}
}
