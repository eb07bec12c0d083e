/*
 * Posted by ChatMessageListener when a single message changes. It refreshes the activity's
 * conversation list.
 */
package com.quavivio.app.car.tabinfo;

class MessageStatusRefreshTask implements Runnable {
    final ChatMessageListener listener;

    MessageStatusRefreshTask(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
