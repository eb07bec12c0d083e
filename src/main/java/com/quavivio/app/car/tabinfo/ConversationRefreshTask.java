/*
 * Runs on the UI thread after a done callback and refreshes the conversation list of the
 * listener's activity.
 */
package com.quavivio.app.car.tabinfo;

class ConversationRefreshTask implements Runnable {
    final ConversationRefreshListener listener;

    ConversationRefreshTask(ConversationRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshConversations();
    }
}
