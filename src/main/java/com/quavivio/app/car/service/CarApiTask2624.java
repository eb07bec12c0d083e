/*
 * Wraps one API 2624 call as a Runnable: run() passes the plate string to dbHelper.callApi2624,
 * tags the Result 2624, then posts it with the success and failure codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask2624 implements Runnable {
	final DeviceService service;
	final String plate;
	final int successCode;
	final int failCode;

	CarApiTask2624(DeviceService owner, String name, int succ, int fail) {
		service = owner;
		// The constructor argument called name is stored as plate.
		plate = name;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi2624(plate);
		result.apiCode = 2624;
		service.postResult(result, successCode, failCode);
	}
}
