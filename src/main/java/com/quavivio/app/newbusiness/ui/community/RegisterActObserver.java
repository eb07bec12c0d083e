/*
 * Request observer for registering for an activity. On success it sets the static
 * CommActDetailActivity.needsRefresh flag and then passes the response data to onRegisterSuccess.
 * On failure it passes the error code message to showError.
 */
package com.quavivio.app.newbusiness.ui.community;

import com.quavivio.app.car.activity.CommActDetailActivity;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.view.ApiView;

class RegisterActObserver extends ApiSubscriber {
    final ActRegister2Activity activity;

    RegisterActObserver(ActRegister2Activity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        RespRegisterAct resp = (RespRegisterAct) o;
        handleRegisterResult(resp);
    }

    public void handleRegisterResult(RespRegisterAct resp) {
        // The flag is set before the callback, so code run from onRegisterSuccess already sees it.
        CommActDetailActivity.needsRefresh = true;
        activity.onRegisterSuccess(resp.getData());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showError(e.getErrCodeMessage());
    }
}
