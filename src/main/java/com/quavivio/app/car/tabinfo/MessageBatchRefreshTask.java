/*
 * Posted by ChatMessageListener after a message sync. It refreshes the activity's conversation
 * list on the UI thread.
 */
package com.quavivio.app.car.tabinfo;

class MessageBatchRefreshTask implements Runnable {
    final ChatMessageListener listener;

    MessageBatchRefreshTask(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
