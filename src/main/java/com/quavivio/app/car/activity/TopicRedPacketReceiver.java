/*
 * Handles the red-packet-paid broadcast for the add-topic screen. When the action matches and the
 * "redpacket_data" extra is a RedPacketInfo, it stores the info on the activity. It then continues
 * by newTopicType: 1 sends the topic and 2 replies. Other values only store the info.
 */
package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.redpacket.util.RedPacketInfo;

import java.io.Serializable;

class TopicRedPacketReceiver extends BroadcastReceiver {

    final CommunityAddTopicActivity activity;

    TopicRedPacketReceiver(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION")
                && intent.hasExtra("redpacket_data")) {
            Serializable serializable = intent.getSerializableExtra("redpacket_data");
            if (serializable != null && serializable instanceof RedPacketInfo) {
                activity.redPacketInfo = (RedPacketInfo) serializable;
                if (activity.newTopicType == 1) {
                    activity.sendTopic();
                } else if (activity.newTopicType == 2) {
                    activity.replyWithResult();
                }
            }
        }
    }
}
