/*
 * Dialog button handler that asks the system for coarse location permission for the tab activity.
 * The request code it was built with comes back in the activity's permission result callback.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class LocationPermissionRequestListener implements DialogInterface.OnClickListener {

    final TabActionActivity activity;
    final int requestCode;

    LocationPermissionRequestListener(TabActionActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only ACCESS_COARSE_LOCATION is requested, so a later check for fine location would still
        // fail.
        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                requestCode);
    }
}
