/*
 * True only for a non-null voice message in the receive direction, so sent voice and every other
 * kind are never marked.
 */
package com.zenvelia.util;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;

/**
 * Voice messages of the voice rooms.
 */
public class MessageVoiceUtil {
    /** a received voice message is marked listened once it is shown; the user's own are not */
    public static boolean canMarkListened(GMMessage message) {
        return message != null && message.getBodyType() == GMConstant.MsgBodyType.VOICE
                && message.getDirection() == GMConstant.MsgDirection.RECEIVE;
    }
}
