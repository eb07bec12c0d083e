/*
 * Defers one call: run() passes what, text, latitude, address and time to
 * owner.dbHelper.requestApi2609, stamps apiCode 2609 and posts the Result with callbackWhat and
 * what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2609 implements Runnable {
	final DeviceService owner;
	final int what;
	final String text;
	final String address;
	final double latitude;
	final long time;
	final int callbackWhat;

	/**
	 * Latitude comes before address here, and run() passes them on in that same order.
	 */
	ApiTask2609(DeviceService owner,  int what,
			String text, double latitude, String address, long time, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.text = text;
		this.latitude = latitude;
		this.address = address;
		this.time = time;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2609(what, text, latitude, address, time);
		r.apiCode = 2609;
		owner.postResult(r, callbackWhat, what);
	}
}
