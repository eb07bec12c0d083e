/*
 * Maps pull gestures on the topic list to fragment loads. refreshMode records which gesture
 * started each load and is set before the load is called.
 */
package com.quavivio.app.car.community;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final TopicListFragment fragment;

	TopicListRefreshListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refreshMode = 0;
		fragment.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Mode 1 marks a pull-up load, which then calls loadTopics(1).
		fragment.refreshMode = 1;
		fragment.loadTopics(1);
	}

}
