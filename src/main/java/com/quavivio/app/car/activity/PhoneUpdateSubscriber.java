/*
 * Handles the reply to the phone update activity's request. On success it opens PhoneBindActivity
 * with the activity's phone fields and finishes the update screen; otherwise it shows a toast. A
 * failed reply or a request error carrying code 3011 shows the localised password tip instead of
 * the server message.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class PhoneUpdateSubscriber extends ApiSubscriber {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateSubscriber(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        RespBase respBase = (RespBase) o;
        handleResponse(respBase);
    }


    public void handleResponse(RespBase response) {
        // The loading indicator is hidden before branching so it clears on success and on failure
        // alike.
        activity.hideLoading();
        if (response.isSuccess()) {
            PhoneBindActivity.start(activity, activity.phoneType, activity.phoneWord, activity.imeiWord);
            activity.finish();
        } else {
            if (3011 == response.getErrcode()) {
                activity.showToast(activity.getString(R.string.toast_pwd_error_tip_text));
            } else {
                activity.showToast(response.getMsg());
            }
        }
    }


    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Request errors also end the loading state first, matching handleResponse.
        activity.hideLoading();
        if (3011 == e.getErrCode()) {
            activity.showToast(activity.getString(R.string.toast_pwd_error_tip_text));
        } else {
            activity.showToast(e.getErrMessage());
        }
    }
}
