/*
 * Calls setSelection on the inner list with that list's item count, moving the view to the end of
 * the list.
 */
package com.quavivio.app.car.activity;


class TopicScrollToBottomRunnable implements Runnable {
    final CommunityTopicDetailActivity activity;

    TopicScrollToBottomRunnable(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topicListView.getRefreshableView().setSelection(activity.topicListView
                .getRefreshableView()
                .getCount());
    }
}
