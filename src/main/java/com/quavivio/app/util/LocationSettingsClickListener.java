/*
 * Click handler that opens the system location-source settings screen and then dismisses the
 * permission dialog, skipping the dismiss when the dialog is null.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    final PermissionDialog dialog;

    LocationSettingsClickListener(Activity activity, PermissionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If no activity handles the settings action, this throws ActivityNotFoundException and
        // the dialog is not dismissed.
        activity.startActivity(intent);

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
