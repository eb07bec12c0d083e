/*
 * Handles a click on the cut confirmation dialog. It dismisses the dialog, then opens the tab
 * action dialog if a cut was confirmed. Otherwise it checks that a valid phone is bound and, if
 * not, sends the user to bind one.
 */
package com.quavivio.app.car.activity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.patternlock.InputValidator;

class DeviceBindClickListener implements View.OnClickListener {
    final DeviceCutActivity activity;

    DeviceBindClickListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View v) {
        // With no dialog set, the click does nothing.
        if (activity.cutConfirmDialog != null) {
            activity.cutConfirmDialog.dismiss();
            // cutConfirmed is reset before the action dialog opens, so the next click goes down
            // the phone-check path.
            if (activity.cutConfirmed) {
                activity.cutConfirmed = false;
                activity.showTabActionDialog();
            } else {
                // Device logins check the device phone and open the bind screen with mode 2 and
                // the device imei. Other logins check the account phone and use mode 1.
                if ("device".equals(CarOnlineApp.loginType)) {
                    if (!InputValidator.isValidPhone(CarOnlineApp.mDevicePhone)) {
                        PhoneBindActivity.start(activity, 2, "",
                                activity.device.imei);
                    } else {
                        activity.showPhoneDialog();
                    }
                } else {
                    if (!InputValidator.isValidPhone(CarOnlineApp.mPhone)) {
                        PhoneBindActivity.start(activity, 1, "", "");
                    } else {
                        activity.showPhoneDialog();
                    }
                }
            }
        }
    }
}
