/*
 * Loading dialog callback for the speed setting in DeviceSettingActivity. On cancel or timeout, it
 * sets currentRequest to -1 and flips toggleCheck, hiding toggleLayout when the switch becomes
 * unchecked and showing it when it becomes checked.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class SpeedDialogCallback implements LoadingDialog.DialogCallback {
    final DeviceSettingActivity activity;

    SpeedDialogCallback(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.currentRequest = -1;
        // For example, a checked switch becomes unchecked with toggleLayout GONE, and an unchecked
        // one becomes checked with toggleLayout VISIBLE.
        if (activity.toggleCheck.isChecked()) {
            activity.toggleCheck.setChecked(false);
            activity.toggleLayout.setVisibility(View.GONE);
        } else {
            activity.toggleCheck.setChecked(true);
            activity.toggleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTimeout(DialogInterface arg0) {
        activity.currentRequest = -1;
        // Timeout differs from cancel only by showing the request_set_fail toast before the switch
        // is flipped.
        Toast.makeText(activity, R.string.request_set_fail, Toast.LENGTH_SHORT)
                .show();
        if (activity.toggleCheck.isChecked()) {
            activity.toggleCheck.setChecked(false);
            activity.toggleLayout.setVisibility(View.GONE);
        } else {
            activity.toggleCheck.setChecked(true);
            activity.toggleLayout.setVisibility(View.VISIBLE);
        }
    }
}
