/*
 * Handles the reply to an SMS code request in ResetPswdActivity. A delivered response makes
 * tipText visible with the code-sent message, and a request error shows the error text. The
 * countdown on the code button is not touched here.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class SmsCodeSubscriber extends ApiSubscriber {

    final ResetPswdActivity activity;

    SmsCodeSubscriber(ResetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleSuccess((RespBase) value);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        activity.showMessage(t.getErrCodeMessage());
    }

    public void handleSuccess(RespBase base) {
        activity.tipText.setVisibility(View.VISIBLE);
        activity.tipText.setText(activity.getString(R.string.validate_has_send));
    }
}
