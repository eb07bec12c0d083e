/*
 * Receives a page of replies for the topic detail screen. Success stops the refresh indicator and
 * passes the data to onRepliesLoaded. A failure only stops the indicator, so the shown replies
 * stay as they are and no message appears.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCommunityReplys;
import com.quavivio.app.newbusiness.view.ApiView;

class TopicRepliesCallback extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;

    TopicRepliesCallback(CommunityTopicDetailActivity activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleReplys((RespCommunityReplys) object);
    }

    public void handleReplys(RespCommunityReplys replys) {
        activity.topicListView.onRefreshComplete();
        activity.onRepliesLoaded(replys.getData());
    }


    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.topicListView.onRefreshComplete();
    }
}
