/*
 * Receives the wallet balance response for MyWalletActivity. onNext casts the value to RespBalance
 * and hands it to onBalance, which passes the data's balance to setBalance and only then enables
 * optionText. A request error shows a toast with the error code message and leaves optionText as
 * it was.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBalance;
import com.quavivio.app.newbusiness.view.ApiView;

class MyWalletBalanceSubscriber extends ApiSubscriber{
    final MyWalletActivity activity;

    MyWalletBalanceSubscriber(MyWalletActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        onBalance((RespBalance) value);
    }

    public void onBalance(RespBalance value) {
        activity.setBalance(value.getData().getBalance());
        activity.optionText.setEnabled(true);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showToast(e.getErrCodeMessage());
    }
}
