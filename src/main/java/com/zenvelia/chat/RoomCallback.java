/*
 * Carries a room id and an item list from the request to the result, passing both with the loaded
 * chat room to the ChatRoomListener.
 */
package com.zenvelia.chat;

import java.util.List;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class RoomCallback implements GMValueCallBack<GMChatRoom> {

    final ChatManager.ChatRoomListener listener;
    final long roomId;
    final List items;

    RoomCallback(final ChatManager.ChatRoomListener listener,
                 final long roomId, final List items) {
        this.listener = listener;
        this.roomId = roomId;
        this.items = items;
    }

    @Override
    public void onSuccess(GMChatRoom value) {
        handleRoom(value);
    }

    public void handleRoom(GMChatRoom room) {
        // A null room produces no listener call, so the listener only hears about rooms that
        // actually loaded.
        if (room != null) {
            listener.onRoomLoaded(roomId, room, items);
        }
    }

    @Override
    public void onError(GMError error) {
    }
}
