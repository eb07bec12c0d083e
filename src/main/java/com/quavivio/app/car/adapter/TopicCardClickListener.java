/*
 * Click handler for a topic card in CommunityTopicAdapter. It opens that topic's detail through
 * AppUtils.openTopicDetail, using the adapter's context and a false flag.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicCardClickListener implements View.OnClickListener {
    final CommunityTopicAdapter adapter;
    final CommunityTopic topic;

    TopicCardClickListener(CommunityTopicAdapter adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    public void onClick(View v) {
        AppUtils.openTopicDetail(this.adapter.context, this.topic, false);
    }
}
