/*
 * Pull-down resets the reply read position to pointer 0 and id "0", sets loadMode to 0 and calls
 * reloadAll(0). Pull-up sets loadMode to 1 and calls loadReplies.
 */
package com.quavivio.app.car.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommunityTopicDetailActivity activity;

    TopicDetailRefreshListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.readPointer = 0;
        activity.readId = "0";
        activity.loadMode = 0;
        activity.reloadAll(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        activity.loadMode = 1;
        activity.loadReplies();
    }
}
