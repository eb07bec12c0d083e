/*
 * Wraps one API 1015 call as a Runnable: run() forwards name, phone, token, kind, address and city
 * to dbHelper.callApi1015, tags the Result 1015, then posts it through service.postResult.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1015 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final String token;
	final int kind;
	final String address;
	final String city;
	final int successCode;
	final int failCode;

	CarApiTask1015(DeviceService owner, String nm, String ph, String tk, int kd, String adr, String cy, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		// kind is the only int input and sits between token and address, the same position it
		// takes in callApi1015.
		kind = kd;
		address = adr;
		city = cy;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1015(name, phone, token, kind, address, city);
		result.apiCode = 1015;
		service.postResult(result, successCode, failCode);
	}
}
