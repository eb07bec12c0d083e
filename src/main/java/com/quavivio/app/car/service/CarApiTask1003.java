/*
 * Wraps one API 1003 call as a Runnable: run() sends the device id array plus name, phone and
 * email to dbHelper.callApi1003, tags the Result 1003, and posts it with the success and failure
 * codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1003 implements Runnable {
	final DeviceService service;
	final String[] ids;
	final String name;
	final String phone;
	final String email;
	final int successCode;
	final int failCode;

	CarApiTask1003(DeviceService owner, String[] devids, String nm, String ph, String em, int succ, int fail) {
		service = owner;
		// The array reference is kept as given, so later changes by the caller show up when run()
		// executes.
		ids = devids;
		name = nm;
		phone = ph;
		email = em;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1003(ids, name, phone, email);
		result.apiCode = 1003;
		service.postResult(result, successCode, failCode);
	}
}
