/*
 * Opens a topic when its SectionTopicAdapter row is tapped. Topics whose mark has a non-zero sp go
 * to AppUtils.openTopTopic and all others to openTopic, matching the layout choice in
 * buildRowView. A null topic does nothing.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class SectionTopicItemClickListener implements View.OnClickListener {
    final SectionTopicAdapter adapter;
    final CommunityTopic topic;

    SectionTopicItemClickListener(SectionTopicAdapter adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (topic != null) {
            if (topic.getMark() != null && topic.getMark().getSp() != 0) {
                AppUtils.openTopTopic(adapter.context, topic);
            } else {
                AppUtils.openTopic(adapter.context, topic, false);
            }
        }
    }
}
