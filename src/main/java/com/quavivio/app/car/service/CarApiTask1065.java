/*
 * Wraps one API 1065 call as a Runnable: run() passes name and token to dbHelper.callApi1065, tags
 * the Result 1065, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1065 implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final int successCode;
	final int failCode;

	CarApiTask1065(DeviceService owner, String nm, String tk, int succ, int fail) {
		service = owner;
		name = nm;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1065(name, token);
		result.apiCode = 1065;
		service.postResult(result, successCode, failCode);
	}
}
