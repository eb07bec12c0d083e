/*
 * Refreshes the tab activity's badge; TabActionImListener queues it on the UI thread for read
 * messages.
 */
package com.quavivio.app.car.activity;

class ImReadRefreshRunnable implements Runnable {

    final TabActionImListener owner;

    ImReadRefreshRunnable(TabActionImListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshBadge();
    }
}
