/*
 * Posted by ChatMessageListener when messages are read. It refreshes the activity's conversation
 * list.
 */
package com.quavivio.app.car.tabinfo;

class MessageChangedRefreshTask implements Runnable {
    final ChatMessageListener listener;

    MessageChangedRefreshTask(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
