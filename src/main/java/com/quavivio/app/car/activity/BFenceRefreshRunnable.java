/*
 * A Runnable that calls BFenceActivity.refreshCircle(false) when the posted delay runs out.
 */
package com.quavivio.app.car.activity;

/**
 * Redraws the fence circle after the map has stopped moving (BFenceActivity posts it one second
 * after the last map status change).
 */
class BFenceRefreshRunnable implements Runnable {
    final BFenceActivity activity;

    BFenceRefreshRunnable(BFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCircle(false);
    }
}
