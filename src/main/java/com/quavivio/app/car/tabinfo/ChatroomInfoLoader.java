/*
 * Reloads the settings activity's chatroom from the local database, then sends code 10002, which
 * ChatSettingsHandler maps to showChatroomInfo.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.chat.GMClient;

class ChatroomInfoLoader implements Runnable {
    final GmChatSettingsActivity activity;

    ChatroomInfoLoader(GmChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatRoom = GMClient.getInstance()
                .chatroomManager()
                .getChatroomInfoFromDB(activity.chatroomId);
        activity.handler.sendEmptyMessage(10002);
    }
}
