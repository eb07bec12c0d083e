/*
 * Dialog button handler that closes the dialog and opens the system location settings through
 * startActivityForResult, using request code 0.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LocationSettingsListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }
}
