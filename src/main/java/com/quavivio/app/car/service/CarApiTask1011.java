/*
 * Wraps one API 1011 call as a Runnable: run() passes name, phone, token, kind, address, city,
 * timestamp, note and extra to dbHelper.callApi1011, tags the Result 1011, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1011 implements Runnable {
	final DeviceService service;
	final String token;
	final String address;
	final String name;
	final String phone;
	final long timestamp;
	final String note;
	final String extra;
	final int kind;
	final String city;
	final int successCode;
	final int failCode;

	CarApiTask1011(DeviceService owner, String nm, String ph, String tk, int kd, String addr, String cy, long time, String nt, String ex, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		// The constructor takes kind before address and city, and time after them; this matches
		// the order callApi1011 receives, not the order the fields are declared in.
		kind = kd;
		address = addr;
		city = cy;
		timestamp = time;
		note = nt;
		extra = ex;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1011(name, phone, token, kind, address, city, timestamp, note, extra);
		result.apiCode = 1011;
		service.postResult(result, successCode, failCode);
	}
}
