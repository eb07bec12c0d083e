/*
 * Subscriber for a topic action request. On success it reloads the topic. On failure it shows the
 * error and redraws the topic view from the activity's stored topic.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.AppUtils;

/**
 * 主题操作请求的订阅者，失败时复原界面
 */
class TopicSaveSubscriber extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;

    TopicSaveSubscriber(CommunityTopicDetailActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onSaveSuccess((RespBase) t);
    }

    public void onSaveSuccess(RespBase t) {
        // 刷新页面
        activity.refreshTopic();
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        activity.showError(responeThrowable.getErrCodeMessage());
        // Redraws from activity.topic, which this class never changes, so the content view matches
        // the stored topic again.
        AppUtils.updateTopicView(activity.topic, activity.contentView); // 复原
    }
}
