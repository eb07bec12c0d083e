/*
 * Routes events from message rows of a chatroom list to an AudioChatroomFragment. A tap on an
 * image bubble opens a preview, and a long press goes to the fragment's handler. A resend tap
 * opens a confirm dialog whose positive answer resends through ResendConfirmCallback. The
 * remaining callbacks are empty.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.car.R;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;

/**
 * Handles user actions on chatroom messages.
 */
class ChatroomMessageActionListener implements com.zenvelia.chat.ChatRowConfig {
    final AudioChatroomFragment fragment;

    ChatroomMessageActionListener(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBubbleClick(GMMessage message) {
        // Null and non-image messages do nothing, and false is returned in every case.
        if (message != null && message.getBodyType() == GMConstant.MsgBodyType.IMAGE) {
            fragment.previewImage(message);
        }
        return false;
    }

    @Override
    public void onUserClick(String content) {
    }

    @Override
    public void onMessageEvent(GMMessage message, long timestamp) {
    }

    @Override
    public void onBubbleLongClick(GMMessage message) {
        fragment.handleMessageLongClick(message);
    }

    @Override
    public void onResendClick(GMMessage message) {
        // The dialog callback receives this listener and the message, so it can reach the fragment
        // later when the user answers.
        new com.zenvelia.widget.ConfirmDialog(fragment.getContext(), R.string.resend,
                R.string.confirm_resend, null,
                new ResendConfirmCallback(this, message),
                true).show();
    }

    @Override
    public void onMessageAction(GMMessage message, String imagePath, int syncInterval) {
    }
}
