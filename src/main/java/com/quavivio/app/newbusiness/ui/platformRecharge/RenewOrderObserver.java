/*
 * Receives the result of a renewal order request. On success the activity starts payment with the
 * returned order and the amount taken from the original request; on failure it shows the error
 * message. The progress indicator is dismissed in both cases.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;

class RenewOrderObserver extends ApiSubscriber {

	final PlatRechargeActivity activity;
	final ReqRenewOrder order;

	RenewOrderObserver(PlatRechargeActivity activity, ReqRenewOrder order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onNext(Object o) {
		handleOrderSuccess((RespPlatOrder) o);
	}

	public void handleOrderSuccess(RespPlatOrder orderData) {
		activity.pay(orderData, order.getAmount());
		activity.dismissProgress();
	}

	@Override
	public void onRequestError(ExceptionHandle.ResponeThrowable error) {
		activity.showToast(error.getErrCodeMessage());
		activity.dismissProgress();
	}

}
