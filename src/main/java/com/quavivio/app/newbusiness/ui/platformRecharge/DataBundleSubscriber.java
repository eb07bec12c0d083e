/*
 * Carries a bundle request's result back to CardDataInfoActivity together with the DataItem it was
 * created with, so the activity gets both at once. Request errors are not acted on.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.car.bean.DataItem;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRechargeDataBundle;

class DataBundleSubscriber extends ApiSubscriber {

    final CardDataInfoActivity activity;
    /**
     * Fixed at construction and passed back unchanged alongside the response data.
     */
    final DataItem dataItem;

    DataBundleSubscriber(CardDataInfoActivity activity, DataItem dataItem) {
        this.activity = activity;
        this.dataItem = dataItem;
    }


    @Override
    public void onNext(Object o) {
        onDataBundleLoaded((RespRechargeDataBundle) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {

    }

    public void onDataBundleLoaded(RespRechargeDataBundle resp) {
        // A null response or null data never reaches the activity.
        if (resp != null && resp.getData() != null) {
            activity.onDataBundleLoaded(resp.getData(), dataItem);
        }
    }

}
