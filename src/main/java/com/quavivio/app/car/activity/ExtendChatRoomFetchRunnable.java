/*
 * Task that requests one chat room's specification from the server for the extended registration
 * screen. On success, the callback chain goes on to fetch that room's push setting.
 */
package com.quavivio.app.car.activity;

import net.garroria.im.chat.GMChatRoomManager;

class ExtendChatRoomFetchRunnable implements Runnable {
    final ActRegisterExtendActivity activity;
    final GMChatRoomManager manager;
    final long roomId;

    ExtendChatRoomFetchRunnable(ActRegisterExtendActivity actRegisterExtendActivity, GMChatRoomManager gMChatRoomManager, long j) {
        this.activity = actRegisterExtendActivity;
        this.manager = gMChatRoomManager;
        this.roomId = j;
    }

    @Override
    public void run() {
        // The callback keeps this runnable so that the next request can reuse the same manager and
        // room id.
        this.manager.getChatroomSpecificationFromServerWithId(this.roomId, new ExtendChatRoomSpecCallback(this));
    }
}
