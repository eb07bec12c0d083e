/*
 * Loads the current fence for SetFenceParentActivity. The response data is converted with toFence,
 * stored in activity.fence and drawn with showFence, and then the progress indicator is closed. On
 * an error the message is shown instead.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespQueryFence;

class QueryFenceSubscriber extends ApiSubscriber {

    final SetFenceParentActivity activity;

    QueryFenceSubscriber(SetFenceParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object value) {
        handleFence((RespQueryFence) value);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        activity.showErrorMessage(t.getErrCodeMessage());
        activity.dismissProgress();
    }

    public void handleFence(RespQueryFence respQueryFence) {
        // SwitchFenceSubscriber reads activity.fence without a null check, so it relies on this
        // having set the field.
        activity.fence = respQueryFence.getData().toFence();
        activity.showFence();
        activity.dismissProgress();
    }
}
