/*
 * Posted by ChatMessageListener when messages are delivered. It refreshes the activity's
 * conversation list on the UI thread.
 */
package com.quavivio.app.car.tabinfo;

class MessageRemovedRefreshTask implements Runnable {
    final ChatMessageListener listener;

    MessageRemovedRefreshTask(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
