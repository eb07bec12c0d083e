/*
 * Wraps one API 1066 call as a Runnable: run() passes name, phone and token to
 * dbHelper.callApi1066, tags the Result 1066, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1066 implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final String phone;
	final int successCode;
	final int failCode;

	CarApiTask1066(DeviceService owner, String nm, String ph, String tk, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1066(name, phone, token);
		result.apiCode = 1066;
		service.postResult(result, successCode, failCode);
	}
}
