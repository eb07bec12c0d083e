/*
 * Packages one call for a worker: run() passes the stored what, name, text and time to
 * owner.dbHelper.requestApi2602, tags the Result with apiCode 2602, then delivers it through
 * owner.postResult with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2602 implements Runnable {
	final DeviceService owner;
	final int what;
	final String name;
	final String text;
	final long time;
	final int callbackWhat;

	ApiTask2602(DeviceService owner,  int what,
			String name, String text, long time, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.name = name;
		this.text = text;
		this.time = time;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2602(what, name, text, time);
		r.apiCode = 2602;
		owner.postResult(r, callbackWhat, what);
	}
}
