/*
 * Runs the red-packet request for a base view synchronously and routes the outcome through the
 * view's handler. Status 3016 becomes message 10001 and 3043 becomes 10000, both handled by
 * RedPacketMessageHandler. Any other result is posted as a ResultRunnable.
 */
package com.quavivio.app.redpacket.widget;

import android.os.Handler;
import android.os.Looper;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.util.AppUtils;

class RedPacketFetchRunnable implements Runnable {

    final RedPacketBaseView view;

    RedPacketFetchRunnable(RedPacketBaseView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Sends the view's requestId and the current latitude and longitude from RequestParams as
        // strings. The other arguments are fixed literals.
        Result result = CarOnlineApp.mApiClient.requestRedPacket(-1, AppUtils.getToken(), view.requestId,
                0.0, 15, "GOOGLE", String.valueOf(RequestParams.getInstance().getLatitude()),
                String.valueOf(RequestParams.getInstance().getLongitude()), 0);
        if (result.statusCode == 3016) {
            // token expired
            // request new token
            if (view.handler != null) {
                view.handler.sendEmptyMessage(10001);
            }
        } else if (result.statusCode == 3043) {
            if (view.handler != null) {
                view.handler.sendEmptyMessage(10000);
            }
        } else {
            // A missing handler is replaced by one on the main looper before posting, so ordinary
            // results are never dropped.
            if (view.handler == null) {
                view.handler = new Handler(Looper.getMainLooper());
            }
            view.handler.post(view.new ResultRunnable(result));
        }
    }
}
