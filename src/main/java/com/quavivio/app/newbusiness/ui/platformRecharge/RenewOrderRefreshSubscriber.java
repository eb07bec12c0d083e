/*
 * Handles the renewal order refresh for PlatRechargeSuccessActivity. A successful response posts
 * RefreshPlatDevsEvent on the default EventBus, saves the IMEI and lists the renewed devices.
 * Error code 3037 shows the order timeout toast and finishes, and other failures go to onError as
 * a ServerException. Loading is dismissed on every path.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;

import org.greenrobot.eventbus.EventBus;

class RenewOrderRefreshSubscriber extends ApiSubscriber {

    final PlatRechargeSuccessActivity activity;

    RenewOrderRefreshSubscriber(PlatRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        onRenewOrderRefreshed((RespRefrshRenewPayOrder) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // Request errors dismiss loading and toast the message, but leave the view open.
        activity.dismissLoading();
        Toast.makeText(activity.context2, e.getErrCodeMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onRenewOrderRefreshed(RespRefrshRenewPayOrder orders) {

        if (orders.isSuccess()) {
            EventBus.getDefault().post(new RefreshPlatDevsEvent());

            // If saving or listing throws, for example when data is null, the view falls back to a
            // success toast and closes. The event has already been posted by then.
            try {
                activity.saveOrderToAccount();

                activity.showRenewInfos(orders.getData().getRenew_infos());
            } catch (Exception e) {
                activity.showToast(activity.context2, R.string.wx_errcode_success);
                activity.notifyFinish();
            }
        } else {

            if (orders.getErrcode() == 3037) {
                activity.showToast(activity.context2, R.string.order_timeout);
                activity.notifyFinish();
            } else {
                onError(new ExceptionHandle.ServerException(orders));
            }
        }
        // Runs after every response branch, including after notifyFinish.
        activity.dismissLoading();
    }

}
