/*
 * Implements the chat event interface for an AudioProgressingFragment. Received, read, delivered,
 * changed and synced events all return false and change no state of the fragment or the messages.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import java.util.List;

import net.garroria.im.chat.GMMessage;

/**
 * Message listener that does not handle any event.
 */
class ProgressingMessageListener implements com.zenvelia.chat.ChatEventListener {
    final AudioProgressingFragment fragment;

    ProgressingMessageListener(AudioProgressingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMessagesReceived(List<GMMessage> messages) {
        return false;
    }

    @Override
    public boolean onMessagesRead(List<GMMessage> messages) {
        return false;
    }

    @Override
    public boolean onMessagesDelivered(List<GMMessage> messages) {
        return false;
    }

    @Override
    public boolean onMessageChanged(GMMessage message, Object extra) {
        return false;
    }

    @Override
    public boolean onMessagesSynced(List<GMMessage> messages, boolean hasOffline) {
        for (GMMessage message : messages) {
            if (message != null && message.getMsgBody() == null) {
            }
        }
        return false;
    }
}
