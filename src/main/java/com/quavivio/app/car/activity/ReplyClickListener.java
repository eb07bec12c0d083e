/*
 * Starts removal of one reply. It takes the target user id, or "0" when the reply has no to_user,
 * and the section id, or "0" when the topic has no section. It stores the reply id in
 * activity.draftText and then calls removeReply with true.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityReply;

class ReplyClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;
    final CommunityReply reply;

    ReplyClickListener(CommunityTopicDetailActivity activity, CommunityReply reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        String uid = "0";
        if (reply.getTo_user() != null) {
            uid = reply.getTo_user().getUid();
        }
        // DeleteCallback later uses this same draftText value to find the reply to drop from the
        // list.
        activity.draftText = reply.getId();
        String sId = activity.topic.getSection() == null ? "0" : activity.topic.getSection().getId();
        activity.removeReply(true, activity.topic.getId(), sId, activity.draftText, uid);
    }
}
