/*
 * Delivers a page of section topics to the activity's onTopicsLoaded after stopping the list's
 * refresh indicator. On an error it also calls onRefreshCompleted. It then shows the no-network
 * hint when the adapter has at most one row, and otherwise a toast with the server message.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.newbusiness.view.ApiView;

class SectionTopicsCallback extends ApiSubscriber {
    final CommunitySectionActivityNew activity;

    SectionTopicsCallback(CommunitySectionActivityNew activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleTopics((RespCommunityTopics) object);
    }

    public void handleTopics(RespCommunityTopics topics) {
        activity.topicList.onRefreshComplete();
        activity.onTopicsLoaded(topics.getData());
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.topicList.onRefreshComplete();
        activity.onRefreshCompleted();
        // A count of 1 is treated like an empty list, so a single remaining row still gets the
        // full hint, which carries tag 10000.
        if (activity.adapter.getCount() <= 1) {
            activity.emptyHintView.showHint(R.drawable.icon_hint_no_net,
                    R.string.hint_no_net, new int[]{10000});
        } else {
            activity.showToast(ex.getErrCodeMessage());
        }
    }
}
