/*
 * Turns pull-to-refresh gestures into paged loads of 20 devices. Pulling down reloads from offset
 * 0 unless the adapter is in select mode. Pulling up loads from activity.count, the number of
 * devices already loaded.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PlatRechargeRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	final PlatRechargeActivity activity;

	PlatRechargeRefreshListener(PlatRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		if (!activity.adapter.isSelectMode()) {
			activity.loadPage(0, 20);
		} else {
			// 避免回调一直未停止刷新
			activity.finishRefresh();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		activity.loadPage(activity.count, 20);
	}

}
