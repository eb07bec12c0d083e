/*
 * Callback for the extended screen's room specification request. On success it asks the same
 * manager for the room's push-enable state, using the parent runnable's room id; an error ends the
 * chain.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ExtendChatRoomSpecCallback implements GMValueCallBack {
    final ExtendChatRoomFetchRunnable parent;

    ExtendChatRoomSpecCallback(ExtendChatRoomFetchRunnable extendChatRoomFetchRunnable) {
        this.parent = extendChatRoomFetchRunnable;
    }

    @Override
    public void onSuccess(Object obj) {
        // A result of any other type makes this GMChatRoom cast throw ClassCastException.
        handleRoom((GMChatRoom) obj);
    }

    public void handleRoom(GMChatRoom gMChatRoom) {
        this.parent.manager.getPushServiceEnableFromServer(this.parent.roomId, new ExtendPushEnableCallback(this));
    }

    @Override
    public void onError(GMError gMError) {
    }
}
