package com.quavivio.app.car.activity;

import android.view.View;

class TopicHeaderClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    TopicHeaderClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddTopic();
    }
}
