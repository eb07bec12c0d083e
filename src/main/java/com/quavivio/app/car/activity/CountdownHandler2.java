/*
 * Drives a once-per-second countdown to the activity detail's open time. Each message 0 recomputes
 * the remaining seconds, updates the day, hour, minute and second views and queues the next tick.
 * Once the time has passed, it finishes the activity.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountdownHandler2 extends Handler {
    final CommActDetailActivity activity;
    CountdownHandler2(CommActDetailActivity activity, Looper looper){
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Open time is in seconds, so milliseconds are divided down and truncated, e.g.
                // 10999 ms gives 10; actDetail must be set before the first tick.
                long remainSec = activity.actDetail.getOpentime() - (System.currentTimeMillis() / 1000);
                // At exactly 0 the views update once more; the next tick goes negative and
                // finishes.
                if (remainSec >= 0) {
                    activity.dayView.setText(String.valueOf(activity.computeDays(remainSec)));
                    activity.hourView.setText(String.valueOf(activity.computeHours(remainSec)));
                    activity.minuteView.setText(String.valueOf(activity.computeMinutes(remainSec)));
                    activity.secondView.setText(String.valueOf(activity.computeSeconds(remainSec)));
                    activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.finishAct();
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
