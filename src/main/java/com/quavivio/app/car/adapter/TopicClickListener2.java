package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

/**
 * Opens a tapped topic: topics whose mark has a nonzero sp value go to the top-topic screen and
 * all others to the topic detail screen. A null topic does nothing.
 */
class TopicClickListener2 implements View.OnClickListener{

    final CommunityTopic topic;
    final TopicListAdapter3 outer;
    TopicClickListener2(TopicListAdapter3 outer,CommunityTopic topic){
        this.outer = outer;
        this.topic = topic;
    }


    @Override
    public void onClick(View v) {
        if(topic != null) {
            if (topic.getMark() != null && topic.getMark().getSp() != 0) {
                AppUtils.openTopTopic(outer.context,topic);
            } else {
                AppUtils.openTopicDetail(outer.context,topic,false);
            }
        }
    }
}
