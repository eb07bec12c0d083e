/*
 * Handles pull gestures on the activity list: pulling up loads more activities, and pulling down
 * does nothing.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新/上拉加载监听；
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyActivityActivity activity;

    PullRefreshListener(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up hands paging entirely to the activity's loadMore.
        activity.loadMore();
    }
}
