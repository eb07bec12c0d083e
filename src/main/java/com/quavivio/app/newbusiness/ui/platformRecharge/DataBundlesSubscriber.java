/*
 * Stores the bundle list from a RespDataBundles response in CardDataInfoActivity.dataBundles,
 * without asking the activity to redraw.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespDataBundles;

class DataBundlesSubscriber extends ApiSubscriber {

    final CardDataInfoActivity activity;

    DataBundlesSubscriber(CardDataInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onNext(Object o) {
        onDataBundlesLoaded((RespDataBundles) o);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {

    }

    public void onDataBundlesLoaded(RespDataBundles resp) {
        // When the response or its data is null, the field keeps its previous value.
        if (resp != null && resp.getData() != null) {
            activity.dataBundles = resp.getData().getBundles();
        }
    }

}
