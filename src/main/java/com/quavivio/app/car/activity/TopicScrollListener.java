/*
 * When an item in the section scroll view is tapped, marks that position as selected in the
 * section adapter. It then sets the same adapter on the scroll view again, passing 20.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.widget.CommunityVerticalScrollView;

class TopicScrollListener implements CommunityVerticalScrollView.OnItemClickListener {
    final CommunityAddTopicActivity activity;

    TopicScrollListener(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.sectionAdapter.setSelectedIndex(position);
        activity.tagScrollView.setAdapter(activity.sectionAdapter, 20);
    }
}
