/*
 * Turns the two pull gestures into a fetch in one direction or the other.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** pulling down loads older records, pulling up newer ones */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NewVoiceFragment fragment;

    RefreshListener(NewVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // direction is set before the fetch because the request and LoadCallbackImpl read it when
        // placing the page.
        fragment.direction = NewVoiceFragment.PREV_DIRECTION;
        fragment.fetchRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The same fetch, but the page is appended after the list.
        fragment.direction = NewVoiceFragment.NEXT_DIRECTION;
        fragment.fetchRecords();
    }
}
