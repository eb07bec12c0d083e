/*
 * Callback for the room specification request. On success it asks the same manager for the room's
 * push-enable state, using the room id held by the parent runnable; an error ends the chain.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ChatRoomSpecCallback implements GMValueCallBack {
    final ChatRoomFetchRunnable parent;

    ChatRoomSpecCallback(ChatRoomFetchRunnable chatRoomFetchRunnable) {
        this.parent = chatRoomFetchRunnable;
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not a GMChatRoom makes this cast throw ClassCastException.
        handleRoom((GMChatRoom) obj);
    }

    public void handleRoom(GMChatRoom gMChatRoom) {
        this.parent.manager.getPushServiceEnableFromServer(this.parent.roomId, new PushEnableCallback(this));
    }

    @Override
    public void onError(GMError gMError) {
    }
}
