/*
 * Connects the pull-to-refresh list to the activity: pulling down calls refreshList, and pulling
 * up calls loadMoreList.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommActListActivity activity;
    ActListRefreshListener(CommActListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMoreList();
    }
}
