/*
 * Fetches the chat activity's conversation under an id built from toChatId and chatType, then
 * marks all its messages read.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;

import com.zenvelia.util.CmdMessageHelper;

class ConversationLoadTask implements Runnable {
    final GMChatActivity activity;

    ConversationLoadTask(GMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        if (chatManager != null) {
            activity.conversation = chatManager.getConversation(
                    CmdMessageHelper.getConversationId(String.valueOf(activity.toChatId), activity.chatType),
                    activity.chatType,
                    false);
            // Message 1 is sent before the messages are marked read, even when the conversation is
            // null. The handler must therefore cope with a null conversation.
            activity.handler.sendEmptyMessage(1);
            if (activity.conversation != null) {
                activity.conversation.markAllMessagesAsRead();
            }
        }
    }
}
