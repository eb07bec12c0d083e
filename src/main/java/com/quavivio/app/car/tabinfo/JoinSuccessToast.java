/*
 * Shows a short success toast for the join, using the activity reached through the callback's
 * click listener.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.Toast;

class JoinSuccessToast implements Runnable {
    final JoinChatroomCallback callback;

    JoinSuccessToast(JoinChatroomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.task.activity, "join 5608 success", Toast.LENGTH_SHORT).show();
    }
}
