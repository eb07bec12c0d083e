/*
 * Loads chatroom details from the local database first and falls back to a server request when
 * none are stored.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMClient;

class LoadChatroomInfoTask implements Runnable {

    LoadChatroomInfoTask(AudioChatroomFragment fragment, long chatroomId) {
        this.fragment = fragment;
        this.chatroomId = chatroomId;
    }

    @Override
    public void run() {
        GMChatRoomManager manager = GMClient.getInstance().chatroomManager();
        if (manager != null) {
            fragment.chatroom = manager.getChatroomInfoFromDB(chatroomId);
            // Message 0 is sent right after the database read, even when it found nothing; the
            // server fallback sends 0 again from ChatroomInfoCallback.
            fragment.handler.sendEmptyMessage(0);
            if (fragment.chatroom == null) {
                manager.getChatroomSpecificationFromServerWithId(chatroomId, new ChatroomInfoCallback(this));
            }
        }
    }

    final AudioChatroomFragment fragment;
    final long chatroomId;
}
