/*
 * Loads the chat activity's chatroom from the local database, and requests it from the server when
 * none is stored there.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMClient;

class ChatroomInfoLoadTask implements Runnable {
    final GMChatActivity activity;
    final long chatroomId;

    ChatroomInfoLoadTask(GMChatActivity activity, long toChatUsername) {
        this.activity = activity;
        this.chatroomId = toChatUsername;
    }

    @Override
    public void run() {
        GMChatRoomManager chatroomManager = GMClient.getInstance().chatroomManager();
        if (chatroomManager != null) {
            activity.chatRoom = chatroomManager.getChatroomInfoFromDB(chatroomId);
            // Message 0 goes out before the fallback, so the handler first sees the database
            // result, which may be null. A server answer later sends 0 again through
            // ChatroomInfoCallback.
            activity.handler.sendEmptyMessage(0);
            if (activity.chatRoom == null) {
                chatroomManager.getChatroomSpecificationFromServerWithId(chatroomId, new ChatroomInfoCallback(this));
            }
        }
    }
}
