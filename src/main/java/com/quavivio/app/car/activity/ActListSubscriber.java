/*
 * Delivers the activity-list response to the activity for binding, and routes request failures to
 * showListError rather than showError.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespActList;
import com.quavivio.app.newbusiness.view.ApiView;

class ActListSubscriber extends ApiSubscriber {
    final CommActListActivity activity;
    ActListSubscriber(CommActListActivity activity, ApiView apiView){
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object data) {
        // A payload that is not a RespActList throws ClassCastException; its data goes to
        // bindActList as returned, null included.
        handleActList((RespActList) data);
    }

    public void handleActList(RespActList data) {
        activity.bindActList(data.getData());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.showListError(ex.getErrCodeMessage());
    }
}
