/*
 * Handles the device detail request for PlatRechargeDetailActivity. Both outcomes dismiss progress
 * first. A failure toasts the error message. Success takes the first device of the returned list
 * as the activity's platRecharge and binds it, or toasts a failure when the list is null or empty.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.view.ApiView;

class DevDetailSubscriber extends ApiSubscriber {

    final PlatRechargeDetailActivity activity;

    DevDetailSubscriber(PlatRechargeDetailActivity activity, ApiView activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        onDevListLoaded((RespPlatDevList) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.dismissProgress();
        activity.showToast(e.getErrCodeMessage());
    }

    public void onDevListLoaded(RespPlatDevList respDevList) {
        activity.dismissProgress();
        if (respDevList.getData() != null
                && respDevList.getData().size() > 0) {
            // Only element 0 is used, and any further devices in the list are ignored.
            activity.platRecharge = respDevList.getData().get(0);
            activity.bindData();
        } else {
            activity.showToast("获取数据失败！");
        }


    }

}
