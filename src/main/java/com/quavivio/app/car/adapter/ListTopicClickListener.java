/*
 * Opens the topic bound to a TopicListAdapter2 row when the row is tapped, through
 * AppUtils.openTopic with the adapter's context and false as the flag.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class ListTopicClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final CommunityTopic topic;

    ListTopicClickListener(TopicListAdapter2 adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openTopic(adapter.context, topic, false);
    }
}
