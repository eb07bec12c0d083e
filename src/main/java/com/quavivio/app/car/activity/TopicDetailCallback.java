/*
 * Receives a topic's details. It ends the pull refresh, stores the topic and its user on the
 * activity, and then calls bindTopic. On failure, only error code 2006 shows a topic-not-exist
 * toast; other errors just end the refresh.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopic;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.AppUtils;

class TopicDetailCallback extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;

    TopicDetailCallback(CommunityTopicDetailActivity activity, ApiView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onNext(Object object) {
        handleTopic((RespCommunityTopic) object);
    }

    public void handleTopic(RespCommunityTopic topic) {
        activity.topicListView.onRefreshComplete();
        // bindTopic is called only after both topic and topicUser have been assigned from the
        // response.
        activity.topic = topic.getData();
        activity.topicUser = activity.topic.getUser();
        activity.bindTopic();
    }


    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.topicListView.onRefreshComplete();
        if (ex.getErrCode() == 2006) {
            AppUtils.showToast(AppUtils.getString(R.string.topic_not_exist));
        }
    }
}
