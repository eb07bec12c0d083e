/*
 * Drives the recharge page's countdown. Each message 0 writes the remaining seconds into timeText
 * and decrements countdown. It then either schedules the next step one second later or, once
 * countdown is below zero, calls returnToWallet. With countdown at 3 the page shows 3, 2, 1, 0 and
 * then leaves.
 */
package com.quavivio.app.car.wxapi;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.R;

class RechargeSuccessHandler extends Handler {

    final RechargeSuccessView owner;

    RechargeSuccessHandler(RechargeSuccessView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // last 3 second will closed, show toast
                if (owner.countdown >= 0) {
                    owner.timeText.setText(owner.hostContext.getString(R.string.jump_decrease_time, owner.countdown));
                    owner.countdown--;
                    if (owner.countdown < 0) {
                        owner.returnToWallet();
                        return;
                    } else {
                        owner.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }

        }
        super.handleMessage(msg);
    }
}
