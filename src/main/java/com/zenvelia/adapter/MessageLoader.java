/*
 * Loads a conversation's full message list on a worker thread and posts it to the adapter's
 * handler as a list update. Messages are marked read only after the list has been posted.
 */
package com.zenvelia.adapter;

import android.os.Message;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class MessageLoader implements Runnable {

    final MessageAdapter adapter;

    MessageLoader(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        List<GMMessage> msgs = adapter.conversation.getAllMessages();
        android.os.Message handlerMsg = adapter.messageHandler.obtainMessage();
        handlerMsg.obj = msgs;
        // 更新列表
        handlerMsg.what = 3;
        adapter.messageHandler.sendMessage(handlerMsg);
        adapter.conversation.markAllMessagesAsRead();
    }
}
