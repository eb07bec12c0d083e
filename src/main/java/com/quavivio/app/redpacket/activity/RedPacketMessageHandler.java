/*
 * Handler for the create screen. A message with what 10000 makes ActivityLauncher launch with the
 * application context and code 1; any other message is dropped.
 */
package com.quavivio.app.redpacket.activity;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.ActivityLauncher;

class RedPacketMessageHandler extends Handler {
    final CreateRedPacketActivity activity;

	RedPacketMessageHandler(CreateRedPacketActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			ActivityLauncher.launch(CarOnlineApp.mApp.getApplicationContext(), 1);
			break;
		default:
			break;
		}
	}
}
