/*
 * Deletes the fragment's conversation, keyed by chatId converted to a string, through the chat
 * manager, and only logs when the manager reports failure.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import net.garroria.im.chat.GMClient;
import net.garroria.im.util.GMLog;

class DeleteConversationTask implements Runnable {

    DeleteConversationTask(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!GMClient.getInstance().chatManager().deleteConversation(fragment.chatId + "", true)) {
            GMLog.i(fragment.tag, "delete conversation fail id=" + fragment.chatId);
        }
    }

    final AudioChatroomFragment fragment;
}
