/*
 * Wraps one API 1002 call as a Runnable: run() passes plate, name and token to
 * dbHelper.callApi1002, tags the Result with apiCode 1002, then posts it with the success and
 * failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1002 implements Runnable {
	final DeviceService service;
	final String plate;
	final String name;
	final String token;
	final int successCode;
	final int failCode;

	CarApiTask1002(DeviceService owner, String nm, String plt, String tk, int succ, int fail) {
		service = owner;
		// The second argument (nm) is stored as plate and the third (plt) as name.
		plate = nm;
		name = plt;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1002(plate, name, token);
		result.apiCode = 1002;
		service.postResult(result, successCode, failCode);
	}
}
