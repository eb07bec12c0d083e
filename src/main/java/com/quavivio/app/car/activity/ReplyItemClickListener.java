/*
 * Click listener for one reply row that passes its fixed position to the activity's reply click
 * handler. Unlike the list item listener, it does not subtract the header rows.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class ReplyItemClickListener implements View.OnClickListener {
    final int position;
    final CommunityTopicDetailActivity.ReplyAdapter owner;

    ReplyItemClickListener(CommunityTopicDetailActivity.ReplyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.activity.onReplyClicked(position);
    }
}
