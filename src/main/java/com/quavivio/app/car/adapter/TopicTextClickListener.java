/*
 * Opens a topic when a type 1 row is tapped. A topic whose mark has a nonzero sp goes through
 * openMarkedTopic, others through openTopic with false; a null topic is ignored.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicTextClickListener implements View.OnClickListener {
    final CommunityFeedAdapter owner;
    /**
     * A fresh instance is bound on each getView call, so it always holds the topic currently
     * shown.
     */
    final CommunityTopic topic;

    TopicTextClickListener(CommunityFeedAdapter adapter, CommunityTopic topic) {
        this.owner = adapter;
        this.topic = topic;
    }
    @Override
    public void onClick(View v) {
        if (topic != null) {
            if (topic.getMark() != null&&topic.getMark() .getSp()!= 0) {
                // 带有标记信息
                AppUtils.openMarkedTopic(owner.context, topic);
            } else {
                // 不带标记信息，直接跳转
                AppUtils.openTopic(owner.context, topic, false);
            }
        }
    }
}
