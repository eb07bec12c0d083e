/*
 * Wraps one API 1007 call as a Runnable: run() passes plate, name, token and an Android Location
 * to dbHelper.callApi1007, tags the Result 1007, then posts it.
 */
package com.quavivio.app.car.service;

import android.location.Location;

import com.quavivio.app.framework.app.Result;

class CarApiTask1007 implements Runnable {
	final DeviceService service;
	final String plate;
	final String name;
	final String token;
	final Location location;
	final int successCode;
	final int failCode;

	CarApiTask1007(DeviceService owner, String nm, String plt, String tk, Location lo, int succ, int fail) {
		service = owner;
		// nm is stored as plate and plt as name; the Location reference is kept as given, not
		// copied.
		plate = nm;
		name = plt;
		token = tk;
		location = lo;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1007(plate, name, token, location);
		result.apiCode = 1007;
		service.postResult(result, successCode, failCode);
	}
}
