/*
 * Wraps one API 1004 call as a Runnable: run() forwards name, phone, address, the three long
 * times, note and status to dbHelper.callApi1004 in that order, tags the Result 1004 and posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask1004 implements Runnable {
	final DeviceService service;
	final String name;
	final String phone;
	final String address;
	final long startTime;
	final long endTime;
	final long updateTime;
	final String note;
	final int status;
	final int successCode;
	final int failCode;

	CarApiTask1004(DeviceService owner, String nm, String ph, String adr, long start, long end, long update, String nt, int stat, int succ, int fail) {
		service = owner;
		name = nm;
		phone = ph;
		address = adr;
		// The three times are stored as given and passed unchanged, so any unit or ordering rule
		// between them is left to callApi1004.
		startTime = start;
		endTime = end;
		updateTime = update;
		note = nt;
		status = stat;
		successCode = succ;
		failCode = fail;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi1004(name, phone, address, startTime, endTime, updateTime, note, status);
		result.apiCode = 1004;
		service.postResult(result, successCode, failCode);
	}
}
