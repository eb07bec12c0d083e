/*
 * UI-thread task that shows the register-success toast after the registration screen joins its
 * chat room.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class RegisterSuccessRunnable implements Runnable {
    final RegisterRoomCallback joinCallback;

    RegisterSuccessRunnable(RegisterRoomCallback registerRoomCallback) {
        this.joinCallback = registerRoomCallback;
    }

    @Override
    public void run() {
        this.joinCallback.activity.showToast(this.joinCallback.activity.getString(R.string.register_success));
    }
}
