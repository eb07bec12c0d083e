/*
 * Wraps one API 1019 call as a Runnable: run() forwards name, phone, token, enabled, kind, count,
 * note, notify and silent to dbHelper.callApi1019, tags the Result 1019, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1019 implements Runnable {
	final DeviceService service;
	final String token;
	final String name;
	final String phone;
	final String note;
	final boolean enabled;
	final boolean notify;
	final boolean silent;
	final int kind;
	final int count;
	final int successCode;
	final int failCode;

	CarApiTask1019(DeviceService owner, String nm, String ph, String tk, boolean enbl, int kd, int cnt, String nt, boolean notif, boolean slnt, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		token = tk;
		// Three booleans and two ints are passed by position, so the constructor order (enbl, kd,
		// cnt, nt, notif, slnt) must match the call exactly, or values swap without a compile
		// error.
		enabled = enbl;
		kind = kd;
		count = cnt;
		note = nt;
		notify = notif;
		silent = slnt;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1019(name, phone, token, enabled, kind, count, note, notify, silent);
		result.apiCode = 1019;
		service.postResult(result, successCode, failCode);
	}
}
