/*
 * Callbacks that a chat row forwards its taps to; GMChatRow calls the bubble, long-press, resend
 * and user ones, each only once a config is set.
 */
package com.zenvelia.chat;

import net.garroria.im.chat.GMMessage;

/**
 * The clicks on a chat row that its screen handles.
 */
public interface ChatRowConfig {
    boolean onBubbleClick(GMMessage message);

    void onUserClick(String uid);

    void onMessageEvent(GMMessage message, long value);

    void onBubbleLongClick(GMMessage message);

    void onResendClick(GMMessage message);

    void onMessageAction(GMMessage message, String action, int value);
}
