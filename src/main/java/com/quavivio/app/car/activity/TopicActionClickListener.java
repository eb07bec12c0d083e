/*
 * Click handler that only calls startAddTopicFromDetail on the topic detail activity it was built
 * with.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class TopicActionClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    TopicActionClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddTopicFromDetail();
    }
}
