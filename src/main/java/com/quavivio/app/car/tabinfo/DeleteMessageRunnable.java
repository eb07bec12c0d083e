/*
 * Runnable that removes one message from the activity's cached conversation and refreshes the
 * message adapter so the list shows the change.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.chat.GMMessage;

class DeleteMessageRunnable implements Runnable {
    final GMChatActivity activity;
    final GMMessage message;

    DeleteMessageRunnable(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        // A null message makes this a no-op; the conversation and the adapter are each checked
        // separately, so either step can run without the other.
        if (null != message) {
            if (activity.conversation != null) {
                activity.conversation.removeMessage(message.getMsgId());
            }
            if (activity.messageAdapter != null) {
                activity.messageAdapter.refresh();
            }
        }
    }
}
