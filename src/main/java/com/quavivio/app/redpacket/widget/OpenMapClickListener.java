/*
 * Opens the red-packet map screen for one packet when the location label of a topic view is
 * tapped.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Intent;
import android.view.View;

import com.quavivio.app.redpacket.activity.RedPacketMapActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;

class OpenMapClickListener implements View.OnClickListener {

    final RedPacketTopicView view;
    final RedPacketInfo info;

    OpenMapClickListener(RedPacketTopicView view, RedPacketInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(view.getContext(), RedPacketMapActivity.class);
        // The packet captured at construction goes under redpacket_data, the same extra key
        // RedPacketDialog uses in its open broadcast.
        i.putExtra("redpacket_data", info);
        view.getContext().startActivity(i);
    }
}
