/*
 * Rebuilds the tab's chatroom conversation list and resolves each conversation's chatroom. Rooms
 * found in the local database go into activity.chatRooms. Missing rooms are requested from the
 * server, and ChatroomSpecRefreshCallback schedules a delayed refresh when they arrive. For rooms
 * already known, a one-time fetch of the push setting is started. Handler message 0 is sent after
 * the loop.
 */
package com.quavivio.app.car.tabinfo;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMConversation;

class ConversationListLoadTask implements Runnable {
    final GMTabInfoActivity activity;

    ConversationListLoadTask(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        if (chatManager != null) {
            GMChatRoomManager chatroomManager = GMClient.getInstance().chatroomManager();
            if (chatroomManager != null) {
                List<GMConversation> tmp = chatManager.getConversationsByType(GMConstant.ConversationType.CHATROOM);
                // A null result becomes an empty list, so the old entries are still cleared.
                List<GMConversation> tmpNor = tmp == null ? new ArrayList<GMConversation>() : tmp;
                // Clearing, refilling and the whole loop run under the lock on conversations.
                // Readers holding the same lock therefore never see a half-built list.
                synchronized (activity.conversations) {
                    activity.conversations.clear();
                    activity.conversations.addAll(tmpNor);
                    for (GMConversation item : activity.conversations) {
                        // Conversation ids must be numeric. Otherwise Long.valueOf throws
                        // NumberFormatException, which ends the whole run.
                        long chatroomId = Long.valueOf(item.conversationId());
                        GMChatRoom chatRoom = chatroomManager.getChatroomInfoFromDB(chatroomId);
                        if (chatRoom != null) {
                            activity.chatRooms.put(chatroomId, chatRoom);
                        } else {
                            chatroomManager.getChatroomSpecificationFromServerWithId(chatroomId,
                                    new ChatroomSpecRefreshCallback(this));
                        }
                        // The key joins a prefix, the user id and the chatroom id. For example,
                        // user 42 and room 7 give "get_push_service427".
                        boolean b = PreferenceHelper.getBoolean("get_push_service" + GMClient.getInstance()
                                .getCurrentUserId() + chatroomId,
                                false);
                        // Push setting is fetched from the server only once per user and chatroom
                        if (chatRoom != null && !b) {
                            chatroomManager.getPushServiceEnableFromServer(chatroomId,
                                    new PushServiceEnableCallback(this, chatroomId));
                            // The local room's push flag is written right away and inverted, so a
                            // room with push enabled stores false.
                            PreferenceHelper.putBoolean("group_msg_unnotify" + GMClient.getInstance()
                                            .getCurrentUserId() + chatroomId,
                                    !chatRoom.isPushEnable());
                        }
                    }
                }
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
