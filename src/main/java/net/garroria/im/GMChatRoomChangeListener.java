/*
 * Receives chat-room membership events. Members arrive as a list, so one event can cover several
 * users, and a kick also carries a reason code.
 */
package net.garroria.im;

import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatroomMemberInfo;

/**
 * Members joining, leaving or being removed from a chat room.
 */
public interface GMChatRoomChangeListener {
    void onMemberJoined(long roomId, List<GMChatroomMemberInfo> members);

    void onMemberExited(long roomId, List<GMChatroomMemberInfo> members);

    void onMemberKicked(long roomId, List<GMChatroomMemberInfo> members, int reason);

    void onOwnerChanged(GMChatRoom chatRoom, GMChatroomMemberInfo owner);
}
