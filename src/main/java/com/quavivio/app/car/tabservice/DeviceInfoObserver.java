/*
 * Handles the device-info reply that TabServiceRequester.requestDevicePhone requests for device
 * logins. The first device's phone is cached in CarOnlineApp.mDevicePhone. A device with no phone
 * whose is_enable is 1 can trigger the phone binding screen. Request errors are ignored.
 */
package com.quavivio.app.car.tabservice;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.PhoneBindActivity;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.RespSingleDevInfo;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class DeviceInfoObserver extends ApiSubscriber {
    final boolean autoBind;
    final Activity activity;
    final String phone;
    final TabServiceRequester service;
    DeviceInfoObserver(TabServiceRequester service, boolean autoBind, Activity activity, String phone) {
        this.service = service;
        this.autoBind = autoBind;
        this.activity = activity;
        // phone holds the value TabServiceRequester passed as isEnbled and is forwarded unchanged
        // to PhoneBindActivity.
        this.phone = phone;
    }

    @Override
    public void onNext(Object o) {

        handleDeviceInfo((RespSingleDevInfo)o);
    }


    public void handleDeviceInfo(RespSingleDevInfo resultDetail) {
        // A null or empty data list throws inside the try and is only printed, which leaves
        // mDevicePhone unchanged.
        try {
            Device de = resultDetail.getData().get(0);
            if (de != null) {
                if (!TextUtils.isEmpty(de.tel)) {
                    CarOnlineApp.mDevicePhone = de.tel;
                } else {
                    CarOnlineApp.mDevicePhone = "";
                    // The screen opens only when is_enable equals 1 and autoBind is set; otherwise
                    // clearing the phone is the only effect.
                    if (de.is_enable == 1 && autoBind) {
                        PhoneBindActivity.start(activity, 2, "", phone, true);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


    }
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
    }

}
