/*
 * Holds what, imei, token, pkgId, payActId and incomeActId until run. run hands all six to
 * owner.dbHelper.requestApi2590, sets apiCode 2590 and calls owner.postResult with callbackWhat
 * second and what third. The last three ids are adjacent Strings, so a misordered constructor call
 * still compiles.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Runs request 2590, tags the result 2590 and posts it with callbackWhat before what.
 */
class ApiCode2590Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String imei;
	final String token;
	final String pkgId;
	final String payActId;
	final String incomeActId;
	final int callbackWhat;

	ApiCode2590Task(DeviceService owner, int what, String imei, String token, String pkgId, String payActId, String incomeActId, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.imei = imei;
		this.token = token;
		this.pkgId = pkgId;
		this.payActId = payActId;
		this.incomeActId = incomeActId;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2590(what, imei, token, pkgId, payActId, incomeActId);
		r.apiCode = 2590;
		owner.postResult(r, callbackWhat, what);
	}
}
