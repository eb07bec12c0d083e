/*
 * Applies a load of older messages on the UI thread. The pull indicator is always completed. Then
 * the list either grows or pulling is switched off.
 */
package com.quavivio.app.car.tabinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class LoadMoreResultTask implements Runnable {
    final LoadOlderMessagesTask task;
    /**
     * This is a raw List, but the constructor only accepts a List of GMMessage.
     */
    final List messages;

    LoadMoreResultTask(LoadOlderMessagesTask task, List<GMMessage> messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public void run() {
        task.activity.refreshListView.onRefreshComplete();
        if (messages != null && messages.size() > 0) {
            if (task.activity.messageList != null) {
                // The seek target is the number of loaded rows. For example, 30 older messages
                // give refreshAndSeekTo(30).
                task.activity.messageList.refreshAndSeekTo(messages.size());
            }
        } else {
            // No older messages: stop pulling and show a "no previous data" header
            task.activity.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            // Mode DISABLED stops further pull-down events, so PullRefreshListener triggers no
            // more loads after this header is added.
            View noMoreView = LayoutInflater.from(task.activity).inflate(
                    R.layout.footer_no_more_data,
                    null);
            TextView textView = (TextView) noMoreView.findViewById(R.id.textView);
            textView.setText(R.string.no_previous_data);
            task.activity.refreshListView.getRefreshableView().addHeaderView(noMoreView);
        }
    }
}
