/*
 * Interprets the result of a withdraw submission for WithdrawActivity. A successful response is
 * split further by the error code inside its data: 0 calls onWithdrawSuccess, 10002 shows the
 * insufficient-balance message, and any other code is wrapped with its message in a
 * ServerException and passed to the inherited onError. An unsuccessful response is wrapped whole
 * in a ServerException, and request errors show the error code message.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespWithdraw;
import com.quavivio.app.newbusiness.view.ApiView;

class WithdrawSubscriber extends ApiSubscriber {
    final WithdrawActivity activity;

    WithdrawSubscriber(WithdrawActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleWithdraw((RespWithdraw) value);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showError(e.getErrCodeMessage());
    }

    public void handleWithdraw(RespWithdraw value) {
        if (value.isSuccess()) {
            int errcode = value.getData().getError().getCode();
            if (errcode == 0) {
                activity.onWithdrawSuccess();
            } else if (errcode == 10002) {
                // 余额不足
                activity.showError(activity.getString(R.string.withdraw_error_balance_insufficient));
            } else {
                onError(new ExceptionHandle.ServerException(value.getData().getError().getCode(), value.getData().getError().getMsg()));
            }
        } else {
            onError(new ExceptionHandle.ServerException(value));
        }
    }
}
