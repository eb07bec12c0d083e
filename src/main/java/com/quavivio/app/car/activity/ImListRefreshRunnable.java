/*
 * Refreshes the tab activity's badge; TabActionImListener queues it on the UI thread for received
 * messages.
 */
package com.quavivio.app.car.activity;

class ImListRefreshRunnable implements Runnable {

    final TabActionImListener owner;

    ImListRefreshRunnable(TabActionImListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshBadge();
    }
}
