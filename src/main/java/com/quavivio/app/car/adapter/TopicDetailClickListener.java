/*
 * Praise click handler for the content part of a CommunityTopicListAdapter row. Although it is
 * attached to the praise action, it opens the topic detail, just as the row click does for
 * ordinary topics.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicDetailClickListener implements View.OnClickListener {
    final CommunityTopicListAdapter adapter;
    final CommunityTopic topic;

    TopicDetailClickListener(CommunityTopicListAdapter adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    public void onClick(View v) {
        AppUtils.openTopicDetail(this.adapter.context, this.topic, false);
    }
}
