/*
 * Turns the message codes posted by RedPacketFetchRunnable into UI actions. In each case it first
 * hides the view's progress, then opens login for 10000 or starts a token refresh for 10001.
 */
package com.quavivio.app.redpacket.widget;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.ActivityLauncher;

class RedPacketMessageHandler extends Handler {

    final RedPacketBaseView view;

    RedPacketMessageHandler(RedPacketBaseView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // not logged in: open the login screen
            case 10000:
                view.hideProgress();
                CarOnlineApp.getInstance();
                ActivityLauncher.launchLogin(CarOnlineApp.mApp, 1);
                break;
            // token needs refreshing
            case 10001:
                view.hideProgress();
                view.startTokenRefresh(view.getContext());
                break;
            // Any other message code is ignored.
            default:
                break;
        }

    }
}
