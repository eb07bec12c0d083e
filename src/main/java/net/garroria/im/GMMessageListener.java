/*
 * Receives message events in batches: ordinary and command messages arriving, plus read and
 * delivery receipts. A single changed message comes with its error.
 */
package net.garroria.im;

import java.util.List;

import net.garroria.im.chat.GMMessage;

/**
 * Messages that arrive or change in any conversation.
 */
public interface GMMessageListener {
    void onMessageReceived(List<GMMessage> messages);

    void onCmdMessageReceived(List<GMMessage> messages);

    void onMessageChanged(GMMessage message, GMError error);

    void onMessageRead(List<GMMessage> messages);

    void onMessageDelivered(List<GMMessage> messages);
}
