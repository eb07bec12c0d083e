/*
 * Handles the activity detail response: success removes the loading indicator, clears the state
 * view when needed and binds the detail; failure shows the message plus an empty-content hint with
 * a retry action.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespActDetail;

class ActDetailSubscriber extends ApiSubscriber {
    final CommActDetailActivity activity;
    ActDetailSubscriber(CommActDetailActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object data) {
        handleActDetail((RespActDetail) data);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.showError(ex.getErrCodeMessage());
        activity.dismissLoading();
        // The 10000 passed here is the same value handleActDetail compares against, so a later
        // success hides this hint.
        activity.stateView.showHint(R.drawable.hint_noconetent, R.string.hint_no_content, activity.retryListener, new int[]{10000});
    }

    public void handleActDetail(RespActDetail data) {
        activity.dismissLoading();
        // Also hides when no detail was bound before, whatever the state; a null state view is
        // skipped, and a response without data binds nothing.
        if (activity.stateView != null && (10000 == activity.stateView.getState() || activity.actDetail == null)) {
            activity.stateView.hide();
        }
        if (data.getData() != null) {
            activity.bindActDetail(data.getData());
        }
    }
}
