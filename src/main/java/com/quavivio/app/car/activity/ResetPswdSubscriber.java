/*
 * Reports a password reset request's outcome to ResetPswdActivity. Any delivered response shows
 * the reset-done message without reading the response, and a request error shows the error text.
 * The activity stays open in both cases.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class ResetPswdSubscriber extends ApiSubscriber {

    final ResetPswdActivity activity;

    ResetPswdSubscriber(ResetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleSuccess((RespBase) value);
    }

    public void handleSuccess(RespBase base) {
        activity.showMessage(activity.getResources().getString(R.string.reset_pwd_ok));
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        activity.showErrorMessage(t.getErrCodeMessage());
    }
}
