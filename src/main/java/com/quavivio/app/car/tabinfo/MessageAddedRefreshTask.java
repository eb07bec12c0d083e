/*
 * Posted by ChatMessageListener for received messages. It refreshes the activity's conversation
 * list on the UI thread.
 */
package com.quavivio.app.car.tabinfo;

class MessageAddedRefreshTask implements Runnable {
    final ChatMessageListener listener;

    MessageAddedRefreshTask(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
