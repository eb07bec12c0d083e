/*
 * Runnable that makes WarmPushActivity speak its pushMessage, reading the field when run rather
 * than when built.
 */
package com.quavivio.app.car.activity;

class WarmPushRunnable implements Runnable {
    final WarmPushActivity activity;

    WarmPushRunnable(WarmPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.speak(activity.pushMessage);
    }
}
