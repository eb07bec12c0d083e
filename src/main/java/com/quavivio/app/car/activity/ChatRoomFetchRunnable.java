/*
 * Task that asks the chat room manager for one room's specification from the server. On success,
 * the callback chain goes on to request that room's push setting.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.chat.GMChatRoomManager;

class ChatRoomFetchRunnable implements Runnable {
    final ActRegisterActivity activity;
    final GMChatRoomManager manager;
    final long roomId;

    ChatRoomFetchRunnable(ActRegisterActivity actRegisterActivity, GMChatRoomManager gMChatRoomManager, long j) {
        this.activity = actRegisterActivity;
        this.manager = gMChatRoomManager;
        this.roomId = j;
    }

    @Override
    public void run() {
        // The callback is given this runnable so that it can reuse the same manager and room id.
        this.manager.getChatroomSpecificationFromServerWithId(this.roomId, new ChatRoomSpecCallback(this));
    }
}
