/*
 * Dialog button handler that sends the user from the panorama screen to this app's system
 * settings, where permissions can be granted.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.util.PermissionUtil;

class PanoramaSettingsListener implements DialogInterface.OnClickListener {

    final TPanoramaActivity activity;

    PanoramaSettingsListener(TPanoramaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(activity);
    }
}
