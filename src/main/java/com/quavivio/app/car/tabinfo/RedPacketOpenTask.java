/*
 * Asks the app's API client to open a red packet, passing this task's hashCode, the current token
 * and the packet's id.
 */
package com.quavivio.app.car.tabinfo;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;

class RedPacketOpenTask implements Runnable {
    final GMChatActivity activity;
    final RedPacketInfo info;

    RedPacketOpenTask(GMChatActivity activity, RedPacketInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        CarOnlineApp.mApiClient.openRedPacket(hashCode(), AppUtils.getToken(), info.getRedpacket_id());
    }
}
