/*
 * Broadcast receiver that finishes the registration screen when the two-devices confirm action
 * arrives; any other action is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegisterTwoDevicesReceiver extends BroadcastReceiver {
    final ActRegisterActivity activity;

    RegisterTwoDevicesReceiver(ActRegisterActivity actRegisterActivity) {
        this.activity = actRegisterActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the constant on the left, a null action yields false instead of a
        // NullPointerException.
        if ("com.quavivio.car.app.TWO_DEVICES_CONFIRM_ACTION".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
