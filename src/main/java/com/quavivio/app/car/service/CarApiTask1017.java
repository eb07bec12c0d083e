/*
 * Wraps one API 1017 call as a Runnable: run() passes name, phone, token, address, the photo list,
 * timestamp, note and extra to dbHelper.callApi1017, tags the Result 1017, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

import java.util.ArrayList;

class CarApiTask1017 implements Runnable {
	final DeviceService service;
	final String token;
	final String address;
	/**
	 * Raw ArrayList whose reference is kept as given, so its element type is not checked here.
	 */
	final ArrayList photos;
	final String name;
	final String phone;
	/**
	 * Boxed Long, so it can hold null and is passed to callApi1017 unchanged.
	 */
	final Long timestamp;
	final String note;
	final String extra;
	final int successCode;
	final int failCode;

	CarApiTask1017(DeviceService owner, String nm, String ph, String tk, String addr, ArrayList ph_s, Long time, String nt, String ex, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		address = addr;
		photos = ph_s;
		timestamp = time;
		note = nt;
		extra = ex;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1017(name, phone, token, address, photos, timestamp, note, extra);
		result.apiCode = 1017;
		service.postResult(result, successCode, failCode);
	}
}
