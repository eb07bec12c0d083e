/*
 * Handler for OrderPayStatusView that runs its closing countdown and brings the order-status query
 * result onto the handler's thread. Message 0 shows the remaining seconds, decrements countdown
 * and reposts itself a second later, closing the page once the count drops below zero. Message 1
 * hands its Result to callback with owner.requestCode, so the request check passes.
 */
package com.quavivio.app.car.wxapi;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.Result;

class OrderStatusHandler extends Handler {

    final OrderPayStatusView owner;

    OrderStatusHandler(OrderPayStatusView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // last 3 second will closed, show toast
                if (owner.countdown >= 0) {
                    owner.toastText.setText(owner.context.getString(R.string.jump_decrease_time, owner.countdown));
                    owner.countdown--;
                    if (owner.countdown < 0) {
                        owner.closePage();
                        return;
                    } else {
                        owner.statusHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                break;
            case 1:
                owner.callback(owner.requestCode, (Result) msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
}
