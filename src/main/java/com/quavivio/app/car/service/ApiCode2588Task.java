/*
 * Passes what, token and info to owner.dbHelper.requestApi2588 and stamps the Result 2588. what
 * goes both into the request and into postResult's third argument, while callbackWhat fills the
 * second. Those are the slots other request classes fill with callbackId and callbackType. Only
 * the info reference is kept, so changes to it before run are sent.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;
import com.quavivio.app.redpacket.util.CreateRedPacketInfo;
/**
 * Runs request 2588, tags the result 2588 and posts it with callbackWhat before what.
 */
class ApiCode2588Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String token;
	final CreateRedPacketInfo info;
	final int callbackWhat;

	ApiCode2588Task(DeviceService owner, int what, String token, CreateRedPacketInfo info, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.token = token;
		this.info = info;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2588(what, token, info);
		r.apiCode = 2588;
		owner.postResult(r, callbackWhat, what);
	}
}
