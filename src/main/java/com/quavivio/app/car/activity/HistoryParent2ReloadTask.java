/*
 * Calls loadTrack(reloadTime, false) only while the activity is not finishing, so a late run after
 * the screen closes does nothing.
 */
package com.quavivio.app.car.activity;

class HistoryParent2ReloadTask implements Runnable {
    final HistoryParent2Activity activity;

    HistoryParent2ReloadTask(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.loadTrack(activity.reloadTime, false);
        }
    }
}
