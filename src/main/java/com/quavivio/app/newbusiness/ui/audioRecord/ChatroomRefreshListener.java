/*
 * Pull-to-refresh handler for the chatroom ListView: pulling down asks the fragment to load more
 * messages, and pulling up does nothing.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handles pull-to-refresh on the chatroom message list.
 */
class ChatroomRefreshListener implements PullToRefreshBase
        .OnRefreshListener2<android.widget.ListView> {
    final AudioChatroomFragment fragment;

    ChatroomRefreshListener(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
        // The refreshView argument is not passed on; the fragment decides what to load.
        fragment.loadMoreMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
    }
}
