/*
 * Runnable that asks the activity to reload its message list through refreshMessages.
 */
package com.quavivio.app.car.tabinfo;

class RefreshRunnable implements Runnable {
    final GMChatActivity activity;

    RefreshRunnable(GMChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshMessages();
    }
}
