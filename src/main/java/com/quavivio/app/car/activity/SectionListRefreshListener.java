/*
 * Turns pull gestures on the section list into fetches and records which page the response is for,
 * which SectionListCallback reads. Pull-down always fetches from the start as page 1. Pull-up
 * continues from the saved readpos as page 2, or restarts as page 1 when no sections or readpos
 * are known.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SectionListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommunitySectionListActivity activity;

    SectionListRefreshListener(CommunitySectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.fetchSections(0, "0", 0);
        // page is assigned right after the request is made, and the callback reads it when the
        // response arrives.
        activity.page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if (activity.sections == null || activity.sections.getReadpos() == null) {
            activity.fetchSections(0, "0", 0);
            activity.page = 1;
        } else {
            activity.fetchSections(activity.sections.getReadpos().getPointer(),
                    activity.sections.getReadpos().getId(), 0);
            activity.page = 2;
        }
    }
}
