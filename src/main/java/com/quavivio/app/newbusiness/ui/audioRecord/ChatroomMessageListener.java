/*
 * Chat event listener that redraws an AudioChatroomFragment's message list. Newly received
 * messages cause a redraw only when at least one belongs to the fragment's room. Read, delivered,
 * changed and synced events always redraw. Every handler returns true, except onMessagesReceived
 * when the fragment is detached.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.os.Build;

import java.util.List;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;

/**
 * Listens for new chatroom messages and refreshes the UI.
 */
class ChatroomMessageListener implements com.zenvelia.chat.ChatEventListener {
    final AudioChatroomFragment fragment;

    ChatroomMessageListener(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMessagesReceived(List<GMMessage> messages) {
        // The detached check runs only on API 17 and later; on older versions the batch is
        // processed regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && fragment.isDetached()) {
            return false;
        }
        boolean relevant = false;
        for (GMMessage msg : messages) {
            if (msg != null) {
                long targetId;
                // Room-type messages carry the room id in getTo, while other chat types are
                // matched by sender. For example, a CHATROOM message addressed to 1001 matches
                // roomId 1001, and a message of another type matches when it comes from 1001.
                if (msg.getChatType() == GMConstant.ConversationType.CHATROOM
                        || msg.getChatType() == GMConstant.ConversationType.CLASSICROOM
                        || msg.getChatType() == GMConstant.ConversationType.CAROLVOICEROOM) {
                    targetId = msg.getTo();
                } else {
                    targetId = msg.getFrom();
                }
                if (targetId == fragment.roomId) {
                    relevant = true;
                    // One match is enough, so the loop stops and the list is redrawn once per
                    // batch.
                    break;
                }
            }
        }
        if (relevant) {
            fragment.refreshMessageList();
        }
        return true;
    }

    @Override
    public boolean onMessagesRead(List<GMMessage> messages) {
        fragment.refreshMessageList();
        return true;
    }

    @Override
    public boolean onMessagesDelivered(List<GMMessage> messages) {
        fragment.refreshMessageList();
        return true;
    }

    @Override
    public boolean onMessageChanged(GMMessage message, Object extra) {
        fragment.refreshMessageList();
        return true;
    }

    @Override
    public boolean onMessagesSynced(List<GMMessage> messages, boolean hasOffline) {
        fragment.refreshMessageList();
        return true;
    }
}
