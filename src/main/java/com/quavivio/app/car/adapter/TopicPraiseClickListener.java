package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

/**
 * Click handler for a topic's praise control that opens the topic's detail screen with the same
 * false flag used for a normal topic tap.
 */
class TopicPraiseClickListener implements View.OnClickListener {

    final CommunityTopic topic;
    final TopicListAdapter3 outer;
    TopicPraiseClickListener(TopicListAdapter3 outer,CommunityTopic topic){
        this.topic = topic;
        this.outer = outer;
    }
    @Override
    public void onClick(View view) {
        AppUtils.openTopicDetail(outer.context,topic,false);
    }
}
