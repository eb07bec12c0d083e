/*
 * Opens the bound topic through AppUtils.openTopic when tapped. SectionTopicAdapter installs it as
 * the praise listener of its full rows, so tapping praise there shows the topic.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class SectionTopicClickListener implements View.OnClickListener {
    final SectionTopicAdapter adapter;
    final CommunityTopic topic;

    SectionTopicClickListener(SectionTopicAdapter adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openTopic(adapter.context, topic, false);
    }
}
