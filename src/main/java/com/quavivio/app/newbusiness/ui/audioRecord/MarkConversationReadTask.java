/*
 * Runnable that looks up the fragment's room conversation from the chat client and stores it on
 * the fragment. It then signals the fragment's handler with message code 2 and marks all of the
 * conversation's messages read. Nothing happens when the chat manager is null.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;

import com.zenvelia.util.CmdMessageHelper;

/**
 * Loads the chatroom conversation and marks it as read.
 */
class MarkConversationReadTask implements Runnable {
    final AudioChatroomFragment fragment;

    MarkConversationReadTask(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        if (chatManager != null) {
            fragment.conversation = chatManager
                    .getConversation(CmdMessageHelper.getConversationId(String.valueOf(fragment.roomId), fragment.conversationType),
                            fragment.conversationType, false);
            // The handler is signalled even when no conversation was found, so it has to cope with
            // a null conversation.
            fragment.handler.sendEmptyMessage(2);
            if (fragment.conversation != null) {
                fragment.conversation.markAllMessagesAsRead();
            }
        }
    }
}
