/*
 * Receives a chatroom fetched from the server. It stores the room on the task's activity only when
 * it is non-null, and sends handler message 0 in either case.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ChatroomInfoCallback implements GMValueCallBack {
    final ChatroomInfoLoadTask task;

    ChatroomInfoCallback(ChatroomInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object chatroom) {
        handleRoom((GMChatRoom) chatroom);
    }

    public void handleRoom(GMChatRoom chatRoom) {
        if (chatRoom != null) {
            task.activity.chatRoom = chatRoom;
        }
        task.activity.handler.sendEmptyMessage(0);
    }

    /**
     * A failure changes nothing and sends no message.
     */
    @Override
    public void onError(GMError error) {
    }
}
