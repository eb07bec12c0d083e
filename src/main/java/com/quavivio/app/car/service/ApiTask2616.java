/*
 * Defers one call: run() forwards what, text, type, time and extra to
 * owner.dbHelper.requestApi2616 in that order, stamps the Result with apiCode 2616, and posts it
 * through owner.postResult with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2616 implements Runnable {
	final DeviceService owner;
	final int what;
	final String text;
	final int type;
	final long time;
	final String extra;
	final int callbackWhat;

	ApiTask2616(DeviceService owner,  int what,
			String text, int type, long time, String extra, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.text = text;
		this.type = type;
		this.time = time;
		this.extra = extra;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2616(what, text,type, time, extra);
		r.apiCode = 2616;
		owner.postResult(r, callbackWhat, what);
	}
}
