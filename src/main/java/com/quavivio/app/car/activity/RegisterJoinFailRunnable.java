/*
 * UI-thread task that shows the register-succeeded-but-join-failed toast after a chat room join
 * error on the registration screen.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class RegisterJoinFailRunnable implements Runnable {
    final RegisterRoomCallback joinCallback;

    RegisterJoinFailRunnable(RegisterRoomCallback registerRoomCallback) {
        this.joinCallback = registerRoomCallback;
    }

    @Override
    public void run() {
        this.joinCallback.activity.showToast(this.joinCallback.activity.getString(R.string.register_success_join_fail));
    }
}
