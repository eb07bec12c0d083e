/*
 * Pull-to-refresh listener for the trade history list: pulling up asks the activity to
 * refreshRecords.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class TradeHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>{
    final TradeHistoryActivity activity;

    TradeHistoryRefreshListener(TradeHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so a pull-down gesture starts no request and the activity is not notified.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
        activity.refreshRecords();
    }
}
