/*
 * Keeps what and token for owner.dbHelper.requestApi2601. what also reaches owner.postResult as
 * its third argument, so the same value travels with both the request and the posted Result.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Runs request 2601, tags the result 2601 and posts it with callbackWhat before what.
 */
class ApiCode2601Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String token;
	final int callbackWhat;

	ApiCode2601Task(DeviceService owner, int what, String token, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.token = token;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2601(what, token);
		r.apiCode = 2601;
		owner.postResult(r, callbackWhat, what);
	}
}
