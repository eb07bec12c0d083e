/*
 * Loads messages older than the first one shown from the conversation's local store, then hands
 * the result to the UI thread.
 */
package com.quavivio.app.car.tabinfo;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class LoadOlderMessagesTask implements Runnable {
    final GMChatActivity activity;

    LoadOlderMessagesTask(GMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GMMessage msg = activity.messageList.getMessage(0);
        // With no first message there is no anchor id, so only the pull indicator is reset.
        if (msg != null) {
            List<GMMessage> list = activity.conversation.loadMoreMsgFromDB(msg.getMsgId(), 100);
            activity.runOnUiThread(new LoadMoreResultTask(this, list));
        } else {
            activity.runOnUiThread(new RefreshCompleteTask(this));
        }
    }
}
