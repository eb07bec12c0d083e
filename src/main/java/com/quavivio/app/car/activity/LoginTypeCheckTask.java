/*
 * Requests a missing phone number from the server, choosing which number by the login type.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.tabservice.TabServiceRequester;

class LoginTypeCheckTask implements Runnable {
    final CarMainActivity activity;

    LoginTypeCheckTask(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A device login needs the device phone, looked up by IMEI; any other login type needs the
        // account phone. Either request is made only when the stored number is empty.
        if ("device".equals(CarOnlineApp.loginType)) {
            if (TextUtils.isEmpty(CarOnlineApp.mDevicePhone)) {
                TabServiceRequester.getInstance().requestDevicePhone(this.activity, CarOnlineApp.mDeviceImei, true);
            }
        } else if (TextUtils.isEmpty(CarOnlineApp.mPhone)) {
            TabServiceRequester.getInstance().requestPhoneNumber(this.activity, true);
        }
    }
}
