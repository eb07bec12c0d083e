/*
 * Connects pull gestures on the comment list to loading. Pulling down hides any status hint and
 * requests comments. Pulling up loads more through the activity.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CommunityCommentListActivity activity;

    CommentListRefreshListener(CommunityCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.statusHelper != null) {
            activity.statusHelper.hideHint();
        }
        // In the new-comment view, load mode is 3 and the last argument is 1. Otherwise load mode
        // is 1 and the last argument is 0. The other arguments are 0, 0, 15 in both cases.
        if (activity.isNewComment) {
            activity.loadMode = 3;
            activity.requestComments(0, 0, 15, 1);
        } else {
            activity.loadMode = 1;
            activity.requestComments(0, 0, 15, 0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadComments();
    }
}
