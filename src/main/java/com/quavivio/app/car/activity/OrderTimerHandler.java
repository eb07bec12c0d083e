/*
 * Counts an order's remaining time down in steps of refreshInterval seconds and calls
 * onOrderTimeout when it reaches zero. Each message 0 shows the remaining time and posts the next
 * message.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 订单过期定时Handler；
 */
    class OrderTimerHandler extends Handler {
        final MyOrderInfoActivity activity;

        OrderTimerHandler(MyOrderInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Example with refreshInterval 60 and remainTime 150: it shows 150 and waits
                    // 60s, shows 90 and waits 60s, then shows 30 and waits 33s, and finally times
                    // out without posting again.
                    if (activity.remainTime == 0) {
                        MyActivityActivity.needRefresh = true;
                        activity.onOrderTimeout();
                    } else {
                        // 剩余时间不足一个刷新周期时，到期后再多等3秒
                        if (activity.remainTime < activity.refreshInterval) {
                            // Delays are given in seconds and multiplied by 1000 to get
                            // milliseconds.
                            activity.timerHandler.sendEmptyMessageDelayed(0, (activity.remainTime + 3) * 1000);
                            activity.updateRemainTime(activity.remainTime);
                            activity.remainTime = 0;
                        } else {
                            activity.timerHandler.sendEmptyMessageDelayed(0, activity.refreshInterval * 1000);
                            activity.updateRemainTime(activity.remainTime);
                            activity.remainTime = activity.remainTime - activity.refreshInterval;
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
