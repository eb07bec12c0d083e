/*
 * Performs the background part of the token refresh. It calls requestApi2571 with the stored
 * access token, channel and account. On success it calls refresh(false) on the view, but only if
 * WeChat is bound.
 */
package com.quavivio.app.redpacket.widget;

import android.content.Context;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class TokenRefreshRunnable implements Runnable {

    final RedPacketBaseView view;
    final Context context;

    TokenRefreshRunnable(RedPacketBaseView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Result result = CarOnlineApp.mApiClient.requestApi2571(
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.channelId(context), CarOnlineApp.sAccount);
            // A null or failed result ends the run without any refresh.
            if (result != null && result.success) {
                if (view.isWechatBound()) {
                    // 不刷新微信信息可以直接获取红包
                    view.refresh(false);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the view gets neither a refresh nor an
            // error.
            e.printStackTrace();
        }

    }

}
