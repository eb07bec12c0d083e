/*
 * One shared record, guarded by the instance lock, of the voice row that is playing; update
 * replaces index, message and extra together.
 */
package com.zenvelia.widget.chatrow;

import net.garroria.im.chat.GMMessage;

/**
 * Which voice row plays: its index and message.
 */
public class ChatRowPlayHelper {
    private static ChatRowPlayHelper instance;
    /**
     * -1 until the first update.
     */
    private int playingIndex = -1;
    private GMMessage playingMessage;
    private Object extra;

    public static synchronized ChatRowPlayHelper getInstance() {
        if (instance == null) {
            instance = new ChatRowPlayHelper();
        }
        return instance;
    }

    public synchronized void update(int index, GMMessage message, Object extra) {
        this.playingIndex = index;
        this.playingMessage = message;
        this.extra = extra;
    }

    public synchronized int getPlayingIndex() {
        return playingIndex;
    }

    public synchronized boolean isPlaying(GMMessage message) {
        return playingMessage != null && message != null && playingMessage.getMsgId() == message.getMsgId();
    }
}
