/*
 * Wraps one API 1023 call as a Runnable: run() passes only name to dbHelper.callApi1023, tags the
 * Result 1023, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1023 implements Runnable {
	final DeviceService service;
	final String name;
	final int successCode;
	final int failCode;

	CarApiTask1023(DeviceService owner, String nm, int succ, int fail) {
		service = owner;
		name = nm;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1023(name);
		result.apiCode = 1023;
		service.postResult(result, successCode, failCode);
	}
}
