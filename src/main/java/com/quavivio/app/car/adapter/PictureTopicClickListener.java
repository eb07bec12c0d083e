/*
 * Opens a tapped topic with the adapter's context: if the topic's mark has a nonzero sp it goes to
 * AppUtils.openTopTopic, and otherwise to openTopicDetail.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class PictureTopicClickListener implements View.OnClickListener {

    final  TopicListAdapter adapter;
    final CommunityTopic topic;

    PictureTopicClickListener(TopicListAdapter adapter, CommunityTopic topic) {
        this.adapter=adapter;
        this.topic=topic;
    }

    @Override
    public void onClick(View v) {
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            AppUtils.openTopTopic(adapter.context, topic);
        } else {
            AppUtils.openTopicDetail(adapter.context, topic, false);
        }
    }
}
