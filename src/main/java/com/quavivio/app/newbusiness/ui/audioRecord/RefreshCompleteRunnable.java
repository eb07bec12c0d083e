/*
 * Runs on the UI thread to end the pull-to-refresh when there was no anchor message to load older
 * ones from.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

class RefreshCompleteRunnable implements Runnable {

    RefreshCompleteRunnable(LoadMoreMessagesTask loadmoremessagestask) {
        parent = loadmoremessagestask;
    }

    @Override
    public void run() {
        parent.fragment.refreshView.onRefreshComplete();
    }

    final LoadMoreMessagesTask parent;
}
