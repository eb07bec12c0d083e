/*
 * Receives the result of the set-device-mode request. Any response that arrives, whatever it
 * contains, sets DeviceSettingActivity.settingChanged and closes the host activity. A request
 * error only shows the set_dev_mode_error toast and keeps the screen open.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.DeviceSettingActivity;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.model.response.RespBase;

class SetDevModeSubscriber extends ApiSubscriber {
    final DevTimeFragment fragment;

    SetDevModeSubscriber(DevTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object resp) {
        // Each emitted item must be a RespBase, or the cast throws.
        handleResponse((RespBase) resp);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        fragment.showToast(fragment.getString(R.string.set_dev_mode_error));
    }

    public void handleResponse(RespBase restpone) {
        DeviceSettingActivity.settingChanged = true;
        fragment.getActivity().finish();
    }
}
