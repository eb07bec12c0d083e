/*
 * Turns every chat event into a conversation refresh on the UI thread. Each callback posts its own
 * task, and every one of those tasks calls refreshConversations, so the event lists and other
 * arguments are never read here.
 */
package com.quavivio.app.car.tabinfo;

import com.zenvelia.chat.ChatEventListener;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class ChatMessageListener implements ChatEventListener {
    final GMTabInfoActivity activity;

    ChatMessageListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMessagesReceived(List<GMMessage> list) {
        // The refresh touches views, so it is posted through runOnUiThread instead of running in
        // the callback. Every handler here returns true.
        activity.runOnUiThread(new MessageAddedRefreshTask(this));
        return true;
    }

    @Override
    public boolean onMessagesRead(List<GMMessage> list) {
        activity.runOnUiThread(new MessageChangedRefreshTask(this));
        return true;
    }

    @Override
    public boolean onMessagesDelivered(List<GMMessage> list) {
        activity.runOnUiThread(new MessageRemovedRefreshTask(this));
        return true;
    }

    @Override
    public boolean onMessageChanged(GMMessage message, Object object) {
        activity.runOnUiThread(new MessageStatusRefreshTask(this));
        return true;
    }

    @Override
    public boolean onMessagesSynced(List<GMMessage> list, boolean b) {
        activity.runOnUiThread(new MessageBatchRefreshTask(this));
        return true;
    }
}
