/*
 * Stores what and eight more request values until run. run passes them to
 * owner.dbHelper.requestApi2592, sets apiCode 2592 and posts the Result via owner.postResult, with
 * callbackWhat second and what third.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Runs request 2592, tags the result 2592 and posts it with callbackWhat before what.
 */
class ApiCode2592Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String token;
	final String packageId;
	final double totalAmount;
	final int totalCount;
	final String min;
	final String max;
	final String wish;
	final int activityId;
	final int callbackWhat;

	/**
	 * totalAmount is a double while min and max are Strings, so nothing here compares or checks
	 * them against each other. All values are forwarded exactly as given.
	 */
	ApiCode2592Task(DeviceService owner, int what, String token, String packageId, double totalAmount, int totalCount, String min, String max, String wish, int activityId, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.token = token;
		this.packageId = packageId;
		this.totalAmount = totalAmount;
		this.totalCount = totalCount;
		this.min = min;
		this.max = max;
		this.wish = wish;
		this.activityId = activityId;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2592(what, token, packageId, totalAmount, totalCount, min, max, wish, activityId);
		r.apiCode = 2592;
		owner.postResult(r, callbackWhat, what);
	}
}
