/*
 * Pull-down on the section topic list hides any toast and reloads from 0. Pull-up sets loadMode to
 * 1 before calling fetchTopics, so the flag is already set when the fetch begins.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SectionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommunitySectionActivityNew activity;

    SectionRefreshListener(CommunitySectionActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.hideToast();
        activity.reload(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.loadMode = 1;
        activity.fetchTopics();
    }
}
