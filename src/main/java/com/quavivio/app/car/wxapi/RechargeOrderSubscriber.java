/*
 * Receives the order refresh started by RechargeSuccessView and reports it back to that page. A
 * successful response sends the order status to showStatus. A response with errcode 3037 shows the
 * timeout message and finishes. Any other failure becomes a ServerException passed to onError.
 */
package com.quavivio.app.car.wxapi;

import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRefreshOrder;
import com.quavivio.app.newbusiness.view.ApiView;

class RechargeOrderSubscriber extends ApiSubscriber {

    final RechargeSuccessView owner;

    RechargeOrderSubscriber(RechargeSuccessView view, ApiView apiView) {
        super(apiView);
        owner = view;
    }

    @Override
    public void onNext(Object value) {
        RespRefreshOrder refreshOrder = (RespRefreshOrder) value;
        handleRefreshResult(refreshOrder);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Dismisses the loading dialog here because it was made non-cancelable and would otherwise
        // stay up.
        owner.dismissLoading();
        Toast.makeText(owner.hostContext, e.getErrCodeMessage(), Toast.LENGTH_SHORT).show();
    }

    public void handleRefreshResult(RespRefreshOrder respRefreshOrder) {

        if (respRefreshOrder.isSuccess()) {
            owner.dismissLoading();
            // Any exception while reading the status, such as missing data, falls back to the
            // generic success toast and finishes.
            try {
                owner.showStatus(respRefreshOrder.getData().getOrder_status());
            } catch (Exception e) {
                // can't get status, so give a default msg
                owner.showToast(owner.hostContext, R.string.wx_errcode_success);
                owner.notifyFinish();
            }
        } else {
            if (respRefreshOrder.getErrcode() == 3037) {
                owner.dismissLoading();
                owner.showToast(owner.hostContext, R.string.order_timeout);
                owner.notifyFinish();
                return;
            }
            onError(new ExceptionHandle.ServerException(respRefreshOrder));
        }
    }
}
