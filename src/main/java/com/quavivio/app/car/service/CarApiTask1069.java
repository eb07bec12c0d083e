/*
 * Wraps one API 1069 call as a Runnable: run() passes name, phone, token and address to
 * dbHelper.callApi1069, tags the Result 1069, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1069 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final String token;
	final String address;
	final int successCode;
	final int failCode;

	CarApiTask1069(DeviceService owner, String nm, String ph, String tk, String addr, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		address = addr;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1069(name, phone, token, address);
		result.apiCode = 1069;
		service.postResult(result, successCode, failCode);
	}
}
