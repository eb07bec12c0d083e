/*
 * Refreshes the tab activity's badge; TabActionImListener queues it on the UI thread when a
 * message changes.
 */
package com.quavivio.app.car.activity;

class ImSentRefreshRunnable implements Runnable {

    final TabActionImListener owner;

    ImSentRefreshRunnable(TabActionImListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshBadge();
    }
}
