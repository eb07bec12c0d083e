/*
 * Broadcast receiver for two red-packet actions. An open action whose packet targets this chat
 * makes the activity open that packet. A payed action passes the packet info to
 * processSendRedpacketResult, then schedules a delayed refresh.
 */
package com.quavivio.app.car.tabinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.redpacket.util.RedPacketInfo;

class RedPacketReceiver extends BroadcastReceiver {
    final GMChatActivity activity;

    RedPacketReceiver(GMChatActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored, which also guards the equals calls below.
        if (null == intent || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.quavivio.car.app.redpacket.OPEN_REDPACKET_ACTION")) {
            if (intent.hasExtra("redpacket_data")) {
                RedPacketInfo data = (RedPacketInfo) intent.getSerializableExtra("redpacket_data");
                if (null != data) {
                    // The packet is opened only when its target chat id matches this activity's
                    // chat id as a string; packets for other chats are skipped.
                    if (data.getToChatId().equals(String.valueOf(activity.chatId))) {
                        activity.openRedpacket(data.getUid(), data.getName(), data.getRedpacket_id(), data.getStatus());
                    }
                }
            }
        } else if (action.equals("com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION")) {
            if (intent.hasExtra("redpacket_data")) {
                Object obj = intent.getSerializableExtra("redpacket_data");
                // The instanceof check skips extras of any other serializable type instead of
                // failing on the cast.
                if (null != obj && obj instanceof RedPacketInfo) {
                    activity.processSendRedpacketResult((RedPacketInfo) obj);
                }
            }
            // The ActivityRefreshRunnable is posted 900 ms later on the activity's handler,
            // whether or not a valid extra was present.
            activity.handler.postDelayed(new ActivityRefreshRunnable(this), 900L);
        }
    }
}
