/*
 * Wraps an API 1016 call as a Runnable that sends name, token and CarOnlineApp.sUniqueID to
 * dbHelper.callApi1016WithUniqueId, tags the Result 1016, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class CarApiTask1016Alt implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final int successCode;
	final int failCode;

	CarApiTask1016Alt(DeviceService owner, String nm, String tk, int succ, int fail) {
		service = owner;
		name = nm;
		token = tk;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		// sUniqueID is read when run() executes, not when the task is built.
		Result result = service.dbHelper.callApi1016WithUniqueId(name, token, CarOnlineApp.sUniqueID);
		result.apiCode = 1016;
		service.postResult(result, successCode, failCode);
	}
}
