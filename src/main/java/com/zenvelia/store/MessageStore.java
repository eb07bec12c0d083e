/*
 * Records, in one lazily created process-wide instance, which group conversations contain a
 * message that mentions the current user. The store also drops that record when a conversation is
 * deleted. onMessagesReceived fills a synchronized set of conversation ids, hasMention reads it,
 * and clearMention or removeConversation empties an entry. A message counts as a mention when its
 * mention attribute equals the user's id or "all", or when its text contains "@" followed by the
 * community nickname.
 */
package com.zenvelia.store;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTextMessageBody;

import com.quavivio.app.car.CarOnlineApp;
import com.zenvelia.util.CmdMessageHelper;

/**
 * What the chat side keeps across screens: the rooms where someone mentioned the user, and the
 * removal of conversations.
 */
public class MessageStore {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still produce a single instance.
     */
    private static MessageStore instance;
    /**
     * Being a set, repeated mentions in one room leave a single entry. Each add, contains and
     * remove call is atomic on its own.
     */
    private final Set<String> mentions = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    /** notes the rooms where a received text names the user (@nickname or the ext's mention) */
    public void onMessagesReceived(List<GMMessage> messages) {
        String self = String.valueOf(GMClient.getInstance().getCurrentUserId());
        String nickname = CarOnlineApp.getCommunityUser().getName();
        for (GMMessage msg : messages) {
            // One-to-one chats are never recorded; only other conversation types can hold a
            // mention.
            if (msg.getChatType() == GMConstant.ConversationType.CHAT) {
                continue;
            }
            String mentioned = CmdMessageHelper.getStringAttribute(msg, "garroria.ext.mention", "");
            boolean isMention = !TextUtils.isEmpty(mentioned) && (mentioned.equals(self) || mentioned.equals("all"));
            if (!isMention && msg.getMsgBody() instanceof GMTextMessageBody) {
                String text = ((GMTextMessageBody) msg.getMsgBody()).getMessage();
                // The empty-nickname check matters: with an empty name the search would be for "@"
                // alone, and any text containing "@" would count.
                isMention = text != null && !TextUtils.isEmpty(nickname) && text.contains("@" + nickname);
            }
            if (isMention) {
                mentions.add(msg.getConversationId());
            }
        }
    }

    public boolean hasMention(String conversationId) {
        return mentions.contains(conversationId);
    }

    public void clearMention(String conversationId) {
        mentions.remove(conversationId);
    }

    /** deletes the conversation and its messages */
    public boolean removeConversation(String conversationId) {
        // The mark is removed first, so it goes away even when there is no chat manager or the
        // deletion returns false.
        mentions.remove(conversationId);
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        return chatManager != null && chatManager.deleteConversation(conversationId, true);
    }
}
