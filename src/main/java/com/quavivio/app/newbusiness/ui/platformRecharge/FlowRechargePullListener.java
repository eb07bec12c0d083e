/*
 * Connects the pull-to-refresh list on FlowRechargeActivity to its card query, so a pull in either
 * direction runs queryCardInfo again.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FlowRechargePullListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    final FlowRechargeActivity activity;

    FlowRechargePullListener(FlowRechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-down calls showContent and then queries again through queryCardInfo. Pull-up reloads through
     * queryCardInfo.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        activity.showContent();
        activity.queryCardInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up skips showContent. CardListSubscriber, which takes a FlowRechargeActivity, calls
        // showContent on both its success and error paths.
        activity.queryCardInfo();
    }
}
