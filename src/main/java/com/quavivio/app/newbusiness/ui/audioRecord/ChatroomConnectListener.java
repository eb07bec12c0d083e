package com.quavivio.app.newbusiness.ui.audioRecord;

/**
 * Refreshes and reloads the chatroom once the callback completes.
 */
class ChatroomConnectListener implements com.zenvelia.chat.DoneCallback {
    final AudioChatroomFragment fragment;

    ChatroomConnectListener(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refreshes from what is already loaded, then reloads the room for fragment.roomId.
     */
    @Override
    public void onDone() {
        fragment.refreshMessageList();
        this.fragment.loadChatroom(fragment.roomId);
    }
}
