/*
 * UI-thread task that shows the register-success toast after a chat room join succeeds on the
 * extended registration screen.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class ExtendRegisterSuccessRunnable implements Runnable {
    final ExtendRoomCallback callback;

    ExtendRegisterSuccessRunnable(ExtendRoomCallback extendImRoomCallback) {
        this.callback = extendImRoomCallback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.register_success));
    }
}
