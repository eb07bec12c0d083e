/*
 * Opens a community topic when its view is clicked, using the context of the TopicListAdapter it
 * holds. Topics carrying a mark with a nonzero sp value go through openTopTopic; every other topic
 * goes through openTopic.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicClickListener implements View.OnClickListener{
    final TopicListAdapter adapter;
    final CommunityTopic topic;

    TopicClickListener(TopicListAdapter adapter, CommunityTopic topic){
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // A listener built with a null topic ignores clicks.
        if(topic == null)
            return;
        // A missing mark, or an sp of 0, selects the normal openTopic path with false as its flag.
        if (topic.getMark() != null && topic.getMark().getSp() != 0) {
            AppUtils.openTopTopic(adapter.context, topic);
        } else {
            AppUtils.openTopic(adapter.context, topic, false);
        }
    }
}
