/*
 * Counts down the wait before an SMS code can be requested again, posting the remaining seconds to
 * the activity's handler once per second.
 */
package com.quavivio.app.car.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class SmsCountdownThread extends Thread {
    final BindPhoneNumActivity activity;

    SmsCountdownThread(BindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        int time = 60;
        // Sends 60, 59, down to 1, with a 1000 ms sleep after each; the final 0 below ends the
        // countdown in SmsCountdownHandler.
        while (time > 0) {
            this.activity.handler.sendEmptyMessage(time);
            time--;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        this.activity.handler.sendEmptyMessage(time);
    }
}
