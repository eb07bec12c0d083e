/*
 * Sends what, token and the int payId to owner.dbHelper.requestApi2591 when run. It tags the
 * Result 2591 and posts it through owner.postResult, with callbackWhat as the second argument and
 * what as the third.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Runs request 2591, tags the result 2591 and posts it with callbackWhat before what.
 */
class ApiCode2591Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String token;
	final int payId;
	final int callbackWhat;

	ApiCode2591Task(DeviceService owner, int what, String token, int payId, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.token = token;
		this.payId = payId;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2591(what, token, payId);
		r.apiCode = 2591;
		owner.postResult(r, callbackWhat, what);
	}
}
