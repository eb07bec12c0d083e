/*
 * Fetches the phone number for the login type in use, if it is not already known. Device logins
 * ask with the device IMEI; any other login type asks for the account phone.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.tabservice.TabServiceRequester;

class TabMineLoginRunnable implements Runnable {

    final TabMineActivity activity;

    TabMineLoginRunnable(TabMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The constant is on the left, so a null loginType takes the account branch.
        if ("device".equals(CarOnlineApp.loginType)) {
            if (TextUtils.isEmpty(CarOnlineApp.mDevicePhone)) {
                TabServiceRequester.getInstance().requestDevicePhone(activity, CarOnlineApp.mDeviceImei, true);
            }
        } else {
            if (TextUtils.isEmpty(CarOnlineApp.mPhone)) {
                TabServiceRequester.getInstance().requestPhoneNumber(activity, true);
            }
        }
    }
}
