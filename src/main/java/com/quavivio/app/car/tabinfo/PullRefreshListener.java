/*
 * Maps pull-to-refresh gestures on the chat list. Pulling down loads older messages, and pulling
 * up does nothing.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GMChatActivity activity;

    PullRefreshListener(GMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMoreMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
