/*
 * Click listener bound to one reply row. It forwards the reply and the holder's reply view to the
 * activity's praise handler.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityReply;

class ReplyActionListener implements View.OnClickListener {
    final CommunityReply reply;
    final CommunityTopicDetailActivity.ReplyAdapter.ReplyViewHolder holder;
    final CommunityTopicDetailActivity.ReplyAdapter owner;

    ReplyActionListener(CommunityTopicDetailActivity.ReplyAdapter owner, CommunityReply reply, CommunityTopicDetailActivity.ReplyAdapter.ReplyViewHolder holder) {
        this.owner = owner;
        this.reply = reply;
        this.holder = holder;

    }


    @Override
    public void onClick(View view) {
        owner.activity.onReplyPraise(reply, holder.replyView);
    }
}
