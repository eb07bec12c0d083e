/*
 * Requests opening of one red packet through the app's API client, passing this task's hashCode,
 * the current token and the packet id from the bound RedPacketInfo.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;

class RedPacketOpenTask implements Runnable {

    RedPacketOpenTask(AudioChatroomFragment fragment, RedPacketInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        CarOnlineApp.mApiClient.openRedPacket(hashCode(), AppUtils.getToken(),
                info.getRedpacket_id());
    }

    final AudioChatroomFragment fragment;
    final RedPacketInfo info;
}
