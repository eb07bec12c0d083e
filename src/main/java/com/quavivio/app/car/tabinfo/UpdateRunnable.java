/*
 * Hides the activity's input panel if it exists; a null panel makes this a no-op.
 */
package com.quavivio.app.car.tabinfo;

class UpdateRunnable implements Runnable {
    final GMChatActivity activity;

    UpdateRunnable(GMChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (null != activity.inputPanel) {
            activity.inputPanel.hide();
        }
    }
}
