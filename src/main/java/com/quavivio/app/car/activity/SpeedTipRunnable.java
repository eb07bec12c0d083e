/*
 * Sets DeviceCutActivity's order tip from speedLimit. A limit of 300 or less gives
 * cut_car_speed_low5, and anything above gives cut_car_speed_low20, matching the 300 and 1200
 * dialog choices.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class SpeedTipRunnable implements Runnable {
    final DeviceCutActivity activity;

        SpeedTipRunnable(DeviceCutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!(activity.speedLimit > 300)) {
                activity.tvOrderTips.setText(R.string.cut_car_speed_low5);
            } else {
                activity.tvOrderTips.setText(R.string.cut_car_speed_low20);
            }
        }
    }
