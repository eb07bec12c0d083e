/*
 * Loads the latest withdraw info into WithdrawActivity. onNext casts the response and stores its
 * data in activity.latestInfo, then fills the form from that stored field, so latestInfo is
 * already set when fillForm runs. A request error goes to showError with the error code message.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespLastedWithdrawInfo;
import com.quavivio.app.newbusiness.view.ApiView;

class WithdrawInfoSubscriber extends ApiSubscriber {
    final WithdrawActivity activity;

    WithdrawInfoSubscriber(WithdrawActivity activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleWithdrawInfo((RespLastedWithdrawInfo) value);
    }

    public void handleWithdrawInfo(RespLastedWithdrawInfo value) {
        activity.latestInfo = value.getData();
        activity.fillForm(activity.latestInfo);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showError(e.getErrCodeMessage());
    }
}
