/*
 * UI-thread task that shows the register-succeeded-but-join-failed toast after a chat room join
 * error on the extended registration screen.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class ExtendJoinFailRunnable implements Runnable {
    final ExtendRoomCallback callback;

    ExtendJoinFailRunnable(ExtendRoomCallback extendImRoomCallback) {
        this.callback = extendImRoomCallback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.register_success_join_fail));
    }
}
