/*
 * Opens a topic when a type 2 row, a topic with empty content, is tapped. A topic whose mark has a
 * nonzero sp goes through openMarkedTopic, others through openTopic with false; a null topic is
 * ignored.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicPictureClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the context used to start either screen.
     */
    final CommunityFeedAdapter owner;
    final CommunityTopic topic;

    TopicPictureClickListener(CommunityFeedAdapter adapter, CommunityTopic topic) {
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
                // 直接跳转
                AppUtils.openTopic(owner.context, topic, false);
            }
        }
    }
}
