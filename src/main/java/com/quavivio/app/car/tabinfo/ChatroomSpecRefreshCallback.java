/*
 * Answers a server chatroom lookup by scheduling handler message 8 one second later. The returned
 * room itself is not stored here.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ChatroomSpecRefreshCallback implements GMValueCallBack {
    final ConversationListLoadTask task;

    ChatroomSpecRefreshCallback(ConversationListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object chatRoom) {
        handleRoom((GMChatRoom) chatRoom);
    }

    public void handleRoom(GMChatRoom chatRoom) {
        // Collapse several server answers into one delayed refresh
        task.activity.handler.removeMessages(8);
        // For example, three answers arriving 300 ms apart leave a single message 8, due 1000 ms
        // after the last answer.
        task.activity.handler.sendEmptyMessageDelayed(8, 1000L);
    }

    @Override
    public void onError(GMError error) {
    }
}
