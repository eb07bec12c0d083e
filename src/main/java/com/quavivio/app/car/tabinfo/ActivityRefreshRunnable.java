/*
 * Refreshes the message list of the receiver's activity when run, and does nothing while that list
 * is still null.
 */
package com.quavivio.app.car.tabinfo;

class ActivityRefreshRunnable implements Runnable {
    final RedPacketReceiver owner;

    ActivityRefreshRunnable(RedPacketReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.messageList != null) {
            owner.activity.messageList.refresh();
        }
    }
}
