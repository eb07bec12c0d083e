/*
 * Receives section details for the section screen. Success and error both end the refresh state
 * first. Then success passes the response data to applySection, while an error shows the server's
 * message as a toast.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCommunitySection;
import com.quavivio.app.newbusiness.view.ApiView;

class SectionCallback extends ApiSubscriber {
    final CommunitySectionActivityNew activity;

    SectionCallback(CommunitySectionActivityNew activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleSection((RespCommunitySection) object);
    }

    public void handleSection(RespCommunitySection section) {
        activity.onRefreshCompleted();
        activity.applySection(section.getData());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.onRefreshCompleted();
        activity.showToast(ex.getErrCodeMessage());
    }
}
