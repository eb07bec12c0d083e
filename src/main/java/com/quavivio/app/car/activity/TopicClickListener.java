/*
 * Click handler that only calls praiseTopic on the topic detail activity it was built with.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class TopicClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    TopicClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.praiseTopic();
    }
}
