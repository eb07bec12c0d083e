/*
 * Registered as a broadcast receiver, but onReceive has an empty body, so every broadcast is
 * ignored.
 */
package com.quavivio.app.car.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent mIntent) {
	}
}
