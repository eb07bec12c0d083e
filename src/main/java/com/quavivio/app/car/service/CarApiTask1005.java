/*
 * Wraps one API 1005 call as a Runnable: run() passes account, password, key and extra to
 * dbHelper.callApi1005, tags the Result 1005, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1005 implements Runnable {
	final DeviceService service;
	final String account;
	final String password;
	final String key;
	final String extra;
	final int successCode;
	final int failCode;

	CarApiTask1005(DeviceService owner, String ac, String ps, String k, String e, int succ, int fail) {
		service = owner;
		// These values stay in final fields until run() executes, for as long as the task object
		// lives.
		account = ac;
		password = ps;
		key = k;
		extra = e;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1005(account, password, key, extra);
		result.apiCode = 1005;
		service.postResult(result, successCode, failCode);
	}
}
