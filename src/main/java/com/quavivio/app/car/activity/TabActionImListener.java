/*
 * Chat event listener that turns each of five IM callbacks into a badge refresh on the UI thread.
 * It returns true for every callback.
 */
package com.quavivio.app.car.activity;

import com.zenvelia.chat.ChatEventListener;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class TabActionImListener implements ChatEventListener {

    final TabActionActivity activity;

    TabActionImListener(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMessagesReceived(List<GMMessage> messages) {
        // IM callbacks may come from a non-UI thread, so the view update is posted through
        // runOnUiThread.
        activity.runOnUiThread(new ImListRefreshRunnable(this));
        return true;
    }

    @Override
    public boolean onMessagesRead(List<GMMessage> messages) {
        activity.runOnUiThread(new ImReadRefreshRunnable(this));
        return true;
    }

    @Override
    public boolean onMessagesDelivered(List<GMMessage> messages) {
        // Delivered messages go to ImDeleteRefreshRunnable, and changed messages to
        // ImSentRefreshRunnable; each calls refreshBadge.
        activity.runOnUiThread(new ImDeleteRefreshRunnable(this));
        return true;
    }

    @Override
    public boolean onMessageChanged(GMMessage message, Object ext) {
        activity.runOnUiThread(new ImSentRefreshRunnable(this));
        return true;
    }

    @Override
    public boolean onMessagesSynced(List<GMMessage> messages, boolean isFinished) {
        activity.runOnUiThread(new ImLoadedRefreshRunnable(this));
        return true;
    }
}
