/*
 * When run, ends the refresh state of the activity's pull-to-refresh list.
 */
package com.quavivio.app.car.activity;

class CommentListRefreshCompleter implements Runnable {

    final CommunityCommentListActivity activity;

    CommentListRefreshCompleter(CommunityCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullRefreshListView.onRefreshComplete();
    }
}
