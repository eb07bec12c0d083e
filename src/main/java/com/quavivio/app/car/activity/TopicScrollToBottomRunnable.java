package com.quavivio.app.car.activity;

import android.widget.ListView;

class TopicScrollToBottomRunnable implements Runnable {
    final CommunityTopicDetailActivity activity;

    TopicScrollToBottomRunnable(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((ListView) activity.topicListView.getRefreshableView()).setSelection(((ListView) activity.topicListView
                .getRefreshableView())
                .getCount());
    }
}
