/*
 * Refreshes the tab activity's badge; TabActionImListener queues it on the UI thread after
 * messages sync.
 */
package com.quavivio.app.car.activity;

class ImLoadedRefreshRunnable implements Runnable {

    final TabActionImListener owner;

    ImLoadedRefreshRunnable(TabActionImListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshBadge();
    }
}
