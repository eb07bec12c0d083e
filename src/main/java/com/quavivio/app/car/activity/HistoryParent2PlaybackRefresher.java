/*
 * Runs updateProgressUi on the activity's handler thread when the playback task reaches full
 * progress.
 */
package com.quavivio.app.car.activity;

class HistoryParent2PlaybackRefresher implements Runnable {
    final HistoryParent2PlaybackTask owner;

    HistoryParent2PlaybackRefresher(HistoryParent2PlaybackTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.updateProgressUi();
    }
}
