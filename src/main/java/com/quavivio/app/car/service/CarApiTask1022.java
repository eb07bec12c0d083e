/*
 * Wraps one API 1022 call as a Runnable: run() passes token then name to dbHelper.callApi1022,
 * tags the Result 1022, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1022 implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final int successCode;
	final int failCode;

	CarApiTask1022(DeviceService owner, String tk, String plt, int succ, int fail) {
		service = owner;
		token = tk;
		// The argument named plt is stored as name.
		name = plt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1022(token, name);
		result.apiCode = 1022;
		service.postResult(result, successCode, failCode);
	}
}
