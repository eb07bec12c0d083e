/*
 * Dialog button on the login screen that enters TabActionActivity without logging in.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavivio.app.car.CarOnlineApp;

class TabActionLaunchListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    TabActionLaunchListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both static values are set before the launch, so they are already in place when
        // TabActionActivity starts.
        BootActivity.launchCount = -1;
        CarOnlineApp.tryAccount = true;
        Intent intent = new Intent();
        intent.setClass(activity, TabActionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
        // The dialog is dismissed and the login activity finished, which removes login from the
        // back stack.
        dialog.dismiss();
        activity.finish();
    }
}
