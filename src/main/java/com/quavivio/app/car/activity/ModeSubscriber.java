/*
 * Receives the device mode for DeviceSettingActivity. A reply with data is stored in deviceMode
 * and passed to onGetDeviceMode. A request error hides modeLayout.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespMode;

class ModeSubscriber extends ApiSubscriber {
    final DeviceSettingActivity activity;

    ModeSubscriber(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object obj) {
        handleMode((RespMode) obj);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        activity.modeLayout.setVisibility(View.GONE);
    }

    public void handleMode(RespMode result) {
        // A null reply or null data changes nothing, so modeLayout keeps its current visibility.
        // deviceMode is set before onGetDeviceMode runs, so that method sees the new value.
        if (result != null && result.getData() != null) {
            activity.deviceMode = result.getData();
            activity.onGetDeviceMode(result.getData());
        }
    }
}
