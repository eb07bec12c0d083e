/*
 * Refreshes the tab activity's badge; TabActionImListener queues it on the UI thread for delivered
 * messages.
 */
package com.quavivio.app.car.activity;

class ImDeleteRefreshRunnable implements Runnable {

    final TabActionImListener owner;

    ImDeleteRefreshRunnable(TabActionImListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshBadge();
    }
}
