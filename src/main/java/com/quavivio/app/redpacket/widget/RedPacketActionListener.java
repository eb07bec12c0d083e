/*
 * Handles a tap on a red-packet view by checking, in order, that WeChat is bound, that the packet
 * was sent, and that location services are on, before fetching.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;
import com.quavivio.app.util.AppUtils;

class RedPacketActionListener implements View.OnClickListener {

    final RedPacketBaseView view;

    RedPacketActionListener(RedPacketBaseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a bound WeChat account only the bind screen opens, so the tap must be repeated
        // after binding.
        if (!view.isWechatBound()) {
            Intent intent = new Intent(view.getContext(), BindWechatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            view.getContext().startActivity(intent);
        } else {
            if (!view.sended) {
                Toast.makeText(view.context, "not sended", Toast.LENGTH_SHORT).show();
                return;
            }
            // With location services off the tap does nothing. With them on but no location ready,
            // refresh(false) runs instead of a fetch.
            if (AppUtils.isLocationEnabled(view.getContext())) {
                if (view.isLocationReady()) {
                    view.fetchRedPacket();
                } else {
                    view.refresh(false);
                }
            }
        }
    }

}
