/*
 * Broadcast receiver that closes the extended registration screen when the two-devices confirm
 * action arrives; any other action is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExtendTwoDevicesReceiver extends BroadcastReceiver {
    final ActRegisterExtendActivity activity;

    ExtendTwoDevicesReceiver(ActRegisterExtendActivity actRegisterExtendActivity) {
        this.activity = actRegisterExtendActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so a null action gives false instead of a
        // NullPointerException.
        if ("com.quavivio.car.app.TWO_DEVICES_CONFIRM_ACTION".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
