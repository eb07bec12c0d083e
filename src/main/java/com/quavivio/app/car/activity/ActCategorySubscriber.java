/*
 * Receives the category list response and hands it to the activity as a whole, while request
 * failures become an error message shown by the activity.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespActCategory;
import com.quavivio.app.newbusiness.view.ApiView;

class ActCategorySubscriber extends ApiSubscriber {
    final CommActListActivity activity;
    ActCategorySubscriber(CommActListActivity activity, ApiView apiView){
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object data) {
        // The payload must be a RespActCategory; any other type throws ClassCastException here.
        handleActCategories((RespActCategory) data);
    }

    public void handleActCategories(RespActCategory data) {
        activity.setActCategories(data);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.showError(ex.getErrCodeMessage());
    }
}
