/*
 * Sends areaCode, activity and inviteCode to service.dbHelper.requestApi2571 when run and labels
 * the Result 2571. Unlike the plain request classes, it also stores a successful CommunityUser
 * payload app-wide before posting.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2571. The result is routed by callbackId and callbackType.
 */
class ApiCode2571Task implements Runnable {
	final DeviceService service;
	final String areaCode;
	final String activity;
	final String inviteCode;
	final int callbackId;
	final int callbackType;

	ApiCode2571Task(DeviceService service, String areaCode, String activity, String inviteCode, int callbackId, int callbackType) {
		this.service = service;
		this.areaCode = areaCode;
		this.activity = activity;
		this.inviteCode = inviteCode;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2571(areaCode, activity, inviteCode);
		// Keep this equal to the request called above, 2571.
		result.apiCode = 2571;
		// Both tests are needed: a failed call, or a payload of another type, leaves the stored
		// user as it was. Because storing comes before postResult, the user is already set by the
		// time the posted Result is handled.
		if (result.success && result.mResult instanceof com.quavivio.app.newbusiness.model.response.CommunityUser) {
			com.quavivio.app.car.CarOnlineApp.setCommunityUser((com.quavivio.app.newbusiness.model.response.CommunityUser) result.mResult);
		}
		service.postResult(result, callbackId, callbackType);
	}
}
