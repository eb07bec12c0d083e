/*
 * Receives the server order created for a ReqRenewOrder and moves on to payment. On success it
 * passes the RespPlatOrder and the request's amount to the activity's pay method. On error it
 * toasts the message. Both paths dismiss progress.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;

class OrderSubscriber extends ApiSubscriber {

    final PlatRechargeDetailActivity activity;
    /**
     * Kept so that pay receives the amount set when the request was built, not a value taken from
     * the response.
     */
    final ReqRenewOrder order;

    OrderSubscriber(PlatRechargeDetailActivity activity, ReqRenewOrder order) {
        this.activity = activity;
        this.order = order;
    }


    @Override
    public void onNext(Object o) {
        onOrderLoaded((RespPlatOrder) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showToast(e.getErrCodeMessage());
        activity.dismissProgress();
    }


    /**
     * The parameter shadows the field, so the request is reached through this.order.
     */
    public void onOrderLoaded(RespPlatOrder order) {
        activity.pay(order, this.order.getAmount());
        activity.dismissProgress();
    }
}
