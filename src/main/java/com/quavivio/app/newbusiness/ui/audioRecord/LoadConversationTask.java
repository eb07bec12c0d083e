/*
 * Fetches the conversation for the fragment's chatId and type into fragment.conversation, signals
 * the handler with message 1 and marks every message in it as read.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.zenvelia.util.CmdMessageHelper;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;

class LoadConversationTask implements Runnable {

    LoadConversationTask(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GMChatManager manager = GMClient.getInstance().chatManager();
        if (manager != null) {
            fragment.conversation = manager.getConversation(CmdMessageHelper.getConversationId(fragment.chatId + "", fragment.conversationType), fragment.conversationType, false);
            // The handler is signalled before the read marking and even when no conversation was
            // found.
            fragment.handler.sendEmptyMessage(1);
            if (fragment.conversation != null) {
                fragment.conversation.markAllMessagesAsRead();
            }
        }
    }

    final AudioChatroomFragment fragment;
}
