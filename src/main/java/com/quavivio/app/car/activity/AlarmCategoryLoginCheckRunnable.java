/*
 * Task that fetches a missing phone number for the alarm category screen. Device logins request
 * the device's phone by IMEI, and every other login type requests the account's phone.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.tabservice.TabServiceRequester;

class AlarmCategoryLoginCheckRunnable implements Runnable {
    final AlarmCategoryListActivity activity;

    AlarmCategoryLoginCheckRunnable(AlarmCategoryListActivity alarmCategoryListActivity) {
        this.activity = alarmCategoryListActivity;
    }

    @Override
    public void run() {
        // The login type decides which number is checked. A request goes out only while that
        // stored number is empty, so once it is set, running the task again sends nothing.
        if ("device".equals(CarOnlineApp.loginType)) {
            if (TextUtils.isEmpty(CarOnlineApp.mDevicePhone)) {
                TabServiceRequester.getInstance().requestDevicePhone(activity, CarOnlineApp.mDeviceImei, false);
            }
        } else if (TextUtils.isEmpty(CarOnlineApp.mPhone)) {
            TabServiceRequester.getInstance().requestPhoneNumber(activity, false);
        }
    }
}
