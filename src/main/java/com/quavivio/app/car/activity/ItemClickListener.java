/*
 * Turns a click on a list row into a reply index by taking away the header rows.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityTopicDetailActivity activity;

    ItemClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 2 maps to reply 0. The header rows give -2 or -1, which are passed on
        // unchanged.
        activity.onReplyClicked(position - 2); // 两个头布局
    }
}
