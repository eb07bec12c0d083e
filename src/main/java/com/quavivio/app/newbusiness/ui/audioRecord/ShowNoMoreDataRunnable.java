/*
 * Applies a finished load of older messages on the UI thread: the refresh indicator is always
 * stopped, then either the end of history is shown or the adapter is told how many messages
 * arrived.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

class ShowNoMoreDataRunnable implements Runnable {

    ShowNoMoreDataRunnable(LoadMoreMessagesTask loadmoremessagestask, List list) {
        parent = loadmoremessagestask;
        messages = list;
    }

    @Override
    public void run() {
        parent.fragment.refreshView.onRefreshComplete();
        // A null or empty list means no older data: pulling is disabled so no further loads start,
        // and a no-previous-data row is added as a list header, above the messages.
        if (messages == null || messages.size() <= 0) {
            parent.fragment.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            View footerView = LayoutInflater.from(parent.fragment.getContext()).inflate(
                    R.layout.footer_no_more_data, null);
            TextView textView = (TextView) footerView.findViewById(R.id.textView);
            textView.setText(R.string.no_previous_data);
            ((ListView) parent.fragment.refreshView.getRefreshableView()).addHeaderView(footerView);
        } else if (parent.fragment.adapter != null) {
            parent.fragment.adapter.onMessagesLoaded(messages.size());
        }
    }

    final LoadMoreMessagesTask parent;
    final List messages;
}
