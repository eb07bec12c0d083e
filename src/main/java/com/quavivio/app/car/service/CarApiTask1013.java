/*
 * Wraps one API 1013 call as a Runnable: run() passes name, phone, token and address to
 * dbHelper.callApi1013, tags the Result 1013, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1013 implements Runnable {
	final DeviceService service;
	final String token;
	final String address;
	final String name;
	final String phone;
	final int successCode;
	final int failCode;

	CarApiTask1013(DeviceService owner, String nm, String ph, String tk, String addr, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		// The token is held in a final field until run() executes.
		token = tk;
		address = addr;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1013(name, phone, token, address);
		result.apiCode = 1013;
		service.postResult(result, successCode, failCode);
	}
}
