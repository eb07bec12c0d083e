/*
 * Wraps one API 1851 call as a Runnable: run() passes plate, name and token to
 * dbHelper.callApi1851, tags the Result 1851, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1851 implements Runnable {
	final DeviceService service;
	final String plate;
	final String name;
	final String token;
	final int successCode;
	final int failCode;

	CarApiTask1851(DeviceService owner, String nm, String plt, String tk, int succ, int fail) {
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
		Result result = service.dbHelper.callApi1851(plate, name, token);
		result.apiCode = 1851;
		service.postResult(result, successCode, failCode);
	}
}
