/*
 * Wraps one API 1018 call as a Runnable: run() passes name, phone and token to
 * dbHelper.callApi1018, tags the Result 1018, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1018 implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final String phone;
	final int successCode;
	final int failCode;

	CarApiTask1018(DeviceService owner, String nm, String ph, String tk, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1018(name, phone, token);
		result.apiCode = 1018;
		service.postResult(result, successCode, failCode);
	}
}
