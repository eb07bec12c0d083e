/*
 * Handles the response to a recharge request for RechargeActivity. onNext casts the value to
 * RespRecharge. When its data carries a Wechat_rsp part, the whole response goes to activity.pay.
 * Otherwise a short toast reports wrong parameters and no payment is started. A request error
 * shows a toast with the error code message.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRecharge;
import com.quavivio.app.newbusiness.view.ApiView;

class RechargeSubscriber extends ApiSubscriber{
    final RechargeActivity activity;

    RechargeSubscriber(RechargeActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleRecharge((RespRecharge) value);
    }

    public void handleRecharge(RespRecharge value) {
        if (value.getData().getWechat_rsp() != null) {
            activity.pay(value);
        } else {
            Toast.makeText(activity, R.string.pay_recharge_wrong_params, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showToast(e.getErrCodeMessage());
    }
}
