/*
 * Dialog button handler that opens the app's system settings page through PermissionUtil,
 * whichever dialog or button fired it.
 */
package com.quavivio.app.car.tabinfo;

import android.content.DialogInterface;

import com.quavivio.app.util.PermissionUtil;

class ClearCacheListener implements DialogInterface.OnClickListener {
    final GMChatActivity activity;

    ClearCacheListener(GMChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(activity);
    }
}
