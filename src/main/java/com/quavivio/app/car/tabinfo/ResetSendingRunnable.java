/*
 * Clears the activity's sending flag, so ChatTouchListener stops swallowing touches.
 */
package com.quavivio.app.car.tabinfo;

class ResetSendingRunnable implements Runnable {
    final GMChatActivity activity;

    ResetSendingRunnable(GMChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.sending = false;
    }
}
