/*
 * Request observer that shows the raw JSON response text, or the error code message, through the
 * activity's showError.
 */
package com.quavivio.app.newbusiness.ui.community;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.view.ApiView;
import com.google.gson.JsonObject;

class JsonResultObserver extends ApiSubscriber {
    final ActRegister2Activity activity;

    JsonResultObserver(ActRegister2Activity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // Expects a JsonObject; any other type throws ClassCastException here.
        JsonObject data = (JsonObject) o;
        showResult(data);
    }

    public void showResult(JsonObject data) {
        activity.showError(data.toString());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        activity.showError(e.getErrCodeMessage());
    }


}
