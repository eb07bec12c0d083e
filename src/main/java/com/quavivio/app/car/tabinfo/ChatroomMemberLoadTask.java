/*
 * Starts paged member loading at position 0. activity.chatRoom must already be set, because it is
 * dereferenced here.
 */
package com.quavivio.app.car.tabinfo;

class ChatroomMemberLoadTask implements Runnable {
    final GMChatActivity activity;

    ChatroomMemberLoadTask(GMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadChatroomMembers(activity.chatRoom.getChatroomId(), 0);
    }
}
