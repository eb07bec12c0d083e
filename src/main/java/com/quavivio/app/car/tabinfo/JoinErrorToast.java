/*
 * Shows a short toast naming the failed join and the error's toString text. It uses the activity
 * reached through the callback's click listener.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.Toast;

import net.garroria.im.GMError;

class JoinErrorToast implements Runnable {
    final JoinChatroomCallback callback;
    final GMError error;

    JoinErrorToast(JoinChatroomCallback callback, GMError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(callback.task.activity,
                "join 5608 error, " + error.toString(),
                Toast.LENGTH_SHORT).show();
    }
}
