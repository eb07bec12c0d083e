/*
 * Runs a login through owner.dbHelper with the shared CarOnlineApp.sUniqueID and cached timestamp
 * CarOnlineApp.sTime, stamps apiCode 1001, and posts the Result with requestId in the callback
 * slot and flags as what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class LoginTask implements Runnable {
	final DeviceService owner;
	final String account;
	final String password;
	final String ticket;
	final String deviceId;
	final int requestId;
	final int flags;

	LoginTask(DeviceService owner, String username,
			String password, String ticket, String deviceId, int requestId, int flags) {
		this.owner = owner;
		this.account = username;
		this.password = password;
		this.ticket = ticket;
		this.deviceId = deviceId;
		this.requestId = requestId;
		this.flags = flags;
	}

	public void run() {
		long utc = CarOnlineApp.getServerTime() / 1000;
		// Both values are seconds: with sTime 1000 and server time 8300 the gap 7300 exceeds 7200,
		// so sTime is refreshed; otherwise the older stamp is reused.
		if (utc - CarOnlineApp.sTime > 2 * 60 * 60) {// 距上次超过两小时则更新时间
			CarOnlineApp.sTime = CarOnlineApp.getServerTime() / 1000;
		}
		Result r = owner.dbHelper.login(account, password, ticket,
				CarOnlineApp.sUniqueID, deviceId, CarOnlineApp.sTime);
		r.apiCode = 1001;
		owner.postResult(r, requestId, flags);
	}
}
