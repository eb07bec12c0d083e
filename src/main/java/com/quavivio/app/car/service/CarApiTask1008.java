/*
 * Wraps one API 1008 call as a Runnable: run() forwards name, phone, address, email and the tag
 * array to dbHelper.callApi1008, tags the Result 1008, then posts it with the success and failure
 * codes.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1008 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final String address;
	final String email;
	final String[] tags;
	final int successCode;
	final int failCode;

	CarApiTask1008(DeviceService owner, String nm, String ph, String adr, String em, String[] tag, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		address = adr;
		email = em;
		// The tag array reference is kept, so changes made to it before run() are sent.
		tags = tag;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1008(name, phone, address, email, tags);
		result.apiCode = 1008;
		service.postResult(result, successCode, failCode);
	}
}
