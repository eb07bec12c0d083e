/*
 * Callbacks through which ChatManager hands the screens batches of received, read, delivered or
 * changed messages, and synced command messages; each returns true when that screen handled the
 * event.
 */
package com.zenvelia.chat;

import java.util.List;

import net.garroria.im.chat.GMMessage;

/**
 * What ChatManager tells the app's screens about messages; each answer says whether the event was
 * handled.
 */
public interface ChatEventListener {
    boolean onMessagesReceived(List<GMMessage> messages);

    boolean onMessagesRead(List<GMMessage> messages);

    boolean onMessagesDelivered(List<GMMessage> messages);

    boolean onMessageChanged(GMMessage message, Object extra);

    /** command messages; hasNew: one of them switches something */
    boolean onMessagesSynced(List<GMMessage> messages, boolean hasNew);
}
