/*
 * Runnable that first calls requestApi2571 with the current token, channel and account. Only if
 * that succeeds and the activity's canUpload() allows it does it send the prepared redPacketData
 * through DeviceService, storing the returned id in sendRequestId.
 */
package com.quavivio.app.redpacket.activity;

import android.content.Context;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.util.AppUtils;

class SendRedPacketTask implements Runnable {
    final CreateRedPacketActivity activity;
    final Context context;

	SendRedPacketTask(CreateRedPacketActivity activity, Context context) {
	    this.activity = activity;
	    this.context = context;
    }

	@Override
	public void run() {

		Result result = CarOnlineApp.mApiClient.requestApi2571(
				CarOnlineApp.sToken.access_token,
				CarOnlineApp.channelId(context), CarOnlineApp.sAccount);
		// A null or failed result, or canUpload() returning false, sends nothing and leaves
		// sendRequestId unchanged.
		if (result != null && result.success && activity.canUpload()) {
			activity.sendRequestId = activity.redPacketService.sendRedPacket(
					hashCode(), 
					AppUtils.getToken(),
					activity.redPacketData);
		}
	}
}
