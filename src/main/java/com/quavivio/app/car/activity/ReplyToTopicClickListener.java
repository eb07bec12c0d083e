/*
 * Calls removeReply with false for the current topic, passing its section id, or "0" when there is
 * none, and "0" for both the reply id and the user id.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class ReplyToTopicClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    ReplyToTopicClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String sId = activity.topic.getSection() == null ? "0" : activity.topic.getSection().getId();
        activity.removeReply(false, activity.topic.getId(), sId, "0", "0");
    }
}
