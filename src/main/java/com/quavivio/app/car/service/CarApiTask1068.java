/*
 * Wraps one API 1068 call as a Runnable: run() passes name, enabled, kind, phone and token to
 * dbHelper.callApi1068, tags the Result 1068, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1068 implements Runnable {
	final DeviceService service;
	final String name;
	final boolean enabled;
	final int kind;
	final String phone;
	final String token;
	final int successCode;
	final int failCode;

	CarApiTask1068(DeviceService owner, String nm, boolean enbl, int kd, String ph, String tk, int succ, int fail) {
		service = owner;
		name = nm;
		// The boolean and int sit between name and phone, in the same order callApi1068 receives
		// them.
		enabled = enbl;
		kind = kd;
		phone = ph;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1068(name, enabled, kind, phone, token);
		result.apiCode = 1068;
		service.postResult(result, successCode, failCode);
	}
}
