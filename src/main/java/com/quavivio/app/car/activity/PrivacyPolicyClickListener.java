/*
 * Records acceptance of the privacy dialog, starts UMeng through CarOnlineApp and then asks the
 * tab activity for location permission.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.PermissionUtil;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.umeng.commonsdk.UMConfigure;

class PrivacyPolicyClickListener implements DialogInterface.OnClickListener {
    final CarMainActivity activity;
    final int requestCode;
    final PermissionUtil.PermissionDialogListener callback;

    PrivacyPolicyClickListener(CarMainActivity activity, int i, PermissionUtil.PermissionDialogListener permissionDialogListener) {
        this.activity = activity;
        this.requestCode = i;
        this.callback = permissionDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores true under the preference_premission_dialog key, whichever button was pressed.
        PreferenceUtils.putBoolean("preference_premission_dialog", true);
        // The grant result is submitted to UMConfigure before initUmeng runs.
        UMConfigure.submitPolicyGrantResult(this.activity.getApplication(), true);
        CarOnlineApp.getInstance().initUmeng();
        // If tabActivityRef yields null, no permission request is made and the stored requestCode
        // and callback go unused.
        TabActionActivity tabActivity = this.activity.tabActivityRef.get();
        if (tabActivity != null) {
            tabActivity.requestLocationPermission(this.requestCode, this.callback);
        }
    }
}
