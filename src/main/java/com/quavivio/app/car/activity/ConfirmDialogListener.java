/*
 * Dialog button handler for DeviceInfoSingleActivity that opens the app's system settings page
 * through PermissionUtil. The pressed button index is ignored.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.util.PermissionUtil;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeviceInfoSingleActivity activity;

    ConfirmDialogListener(DeviceInfoSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(activity);
    }
}
