/*
 * Handler that drives the withdraw success screen's countdown. Each message 0 shows the current
 * count and decrements it. It then either reposts message 0 one second later through the screen's
 * handler or returns to the wallet.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.R;

class CountdownHandler extends Handler {
    final WithdrawDepositSuccessActivity activity;

    CountdownHandler(WithdrawDepositSuccessActivity withdrawDepositSuccessActivity) {
        this.activity = withdrawDepositSuccessActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For example, a count of 3 shows 3, 2, 1 and 0 a second apart. After 0 is shown
                // the count becomes -1 and backToWallet runs at once. A count that is already
                // negative when a message arrives does nothing.
                if (activity.countdown >= 0) {
                    activity.timeText.setText(String.format(activity.getString(R.string.withdraw_success_countdown), activity.countdown));
                    activity.countdown--;
                    if(activity.countdown < 0) {
                        activity.backToWallet();
                    } else {
                        activity.handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                break;
            default:

                break;
        }
        super.handleMessage(msg);
    }
}
