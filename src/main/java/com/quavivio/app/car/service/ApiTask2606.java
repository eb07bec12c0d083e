/*
 * Defers one call: run() sends what, text and time to owner.dbHelper.requestApi2606, marks the
 * Result with apiCode 2606 and returns it via owner.postResult with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2606 implements Runnable {
	final DeviceService owner;
	final int what;
	final String text;
	final long time;
	final int callbackWhat;

	ApiTask2606(DeviceService owner,  int what,
			String text, long time, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.text = text;
		this.time = time;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2606(what, text, time);
		r.apiCode = 2606;
		owner.postResult(r, callbackWhat, what);
	}
}
