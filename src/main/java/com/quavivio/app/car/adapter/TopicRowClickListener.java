/*
 * Row click handler for CommunityTopicListAdapter. A null topic does nothing, a topic whose mark
 * has non-zero sp opens through AppUtils.openTopTopic, and every other topic opens its detail page
 * with a false flag.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicRowClickListener implements View.OnClickListener {
    final CommunityTopicListAdapter adapter;
    final CommunityTopic topic;

    TopicRowClickListener(CommunityTopicListAdapter adapter, CommunityTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    public void onClick(View v) {
        if (this.topic != null) {
            if (this.topic.getMark() != null && this.topic.getMark().getSp() != 0) {
                AppUtils.openTopTopic(this.adapter.context, this.topic);
            } else {
                AppUtils.openTopicDetail(this.adapter.context, this.topic, false);
            }
        }
    }
}
