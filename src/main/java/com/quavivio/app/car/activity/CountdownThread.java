/*
 * Counts down from 60 off the main thread. It posts the remaining seconds to the activity's
 * countdown handler once a second, then posts a final 0, which the handler treats as the end.
 */
package com.quavivio.app.car.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class CountdownThread extends Thread {

    final ResetPswdActivity activity;

    CountdownThread(ResetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        int seconds = 60;
        // An interrupt is only logged, so the loop carries on and the countdown still reaches 0.
        while (seconds > 0) {
            activity.countdownHandler.sendEmptyMessage(seconds);
            seconds--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        activity.countdownHandler.sendEmptyMessage(seconds);
    }
}
