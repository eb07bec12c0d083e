/*
 * Receives the chatroom details fetched from the server, stores them on the fragment and wakes its
 * handler with message 0; errors are only logged.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.util.Log;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMChatRoom;

class ChatroomInfoCallback implements GMValueCallBack {

    ChatroomInfoCallback(LoadChatroomInfoTask loadchatroominfotask) {
        parent = loadchatroominfotask;
    }

    @Override
    public void onSuccess(Object o) {
        onChatroomLoaded((GMChatRoom) o);
    }

    public void onChatroomLoaded(GMChatRoom chatroom) {
        if (chatroom != null) {
            parent.fragment.chatroom = chatroom;
        }
        // Sent even when the result is null, so the handler runs after every successful callback
        // whatever it returned.
        parent.fragment.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(GMError goomegroupserror) {
        Log.e(parent.fragment.tag, goomegroupserror.errMsg());
    }

    final LoadChatroomInfoTask parent;
}
