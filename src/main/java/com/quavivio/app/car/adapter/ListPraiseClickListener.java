/*
 * Handles a praise tap on a TopicListAdapter2 row. It stores the row's content view and topic in
 * the adapter's package fields, then sends the praise through AppUtils.praiseTopic and keeps the
 * returned request id in the adapter. A later tap on any row overwrites all three fields.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class ListPraiseClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final CommunityTopic topic;
    final TopicListAdapter2.TopicViewHolder holder;

    ListPraiseClickListener(TopicListAdapter2 adapter, TopicListAdapter2.TopicViewHolder holder, CommunityTopic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        adapter.contentView = holder.contentView;
        adapter.topic = topic;

        adapter.requestId = AppUtils.praiseTopic(adapter.context, adapter.service, topic, holder.contentView);
    }
}
