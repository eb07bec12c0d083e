/*
 * Chat-room callbacks come in two shapes. Responses to the client's own requests start with an int
 * error code and end with an int time. Pushed notices about members, roles and lists carry no
 * error code. Paged queries also report the page they answer.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatroomMemberInfo;

/**
 * The chat-room events that the native side delivers to GMAChatRoomManagerListener.
 */
public interface GMAChatRoomManagerListenerInterface {
    void onJoinChatroom(int error, GMChatRoom chatroom, int time);

    void onLeaveChatroom(int error, int time);

    void onCreateChatroomWithSubject(int error, GMChatRoom chatroom, int time);

    void onUpdateSubject(int error, GMChatRoom chatroom, int time);

    void onUpdateDescription(int error, GMChatRoom chatroom, int time);

    void onDestroyChatroom(int error, int time);

    void onInviteFriendJoinChatroom(int error, GMChatRoom chatroom, int time);

    /**
     * Join, leave and dismissal notices identify the room by its long id rather than by a
     * GMChatRoom. A dismissal also adds an int reason.
     */
    void onUserJoinChatroom(long chatroomId, List<GMChatroomMemberInfo> members);

    void onUserLeaveChatroom(long chatroomId, List<GMChatroomMemberInfo> members);

    void onUserDismissFromChatroom(long chatroomId, List<GMChatroomMemberInfo> members, int reason);

    /**
     * Role and list notices name the room and the member who acted or was affected. A mute notice
     * also adds an int length.
     */
    void didBecomeOwner(GMChatRoom chatroom, GMChatroomMemberInfo owner);

    void wasInvitedToJoinChatroom(GMChatRoom chatroom, GMChatroomMemberInfo inviter, String reason);

    void wasRemovedFromAdminList(GMChatRoom chatroom, GMChatroomMemberInfo admin);

    void wasAddedToAdminList(GMChatRoom chatroom, GMChatroomMemberInfo admin);

    void wasAddedToBlackList(GMChatRoom chatroom, GMChatroomMemberInfo operator);

    void wasRemovedFromBlackList(GMChatRoom chatroom, GMChatroomMemberInfo operator);

    void wasAddedToMuteList(GMChatRoom chatroom, GMChatroomMemberInfo operator, int length);

    void wasRemovedFromMuteList(GMChatRoom chatroom, GMChatroomMemberInfo operator);

    void onAddAdmin(int error, GMChatRoom chatroom, int time);

    void onRemoveAdmin(int error, GMChatRoom chatroom, int time);

    void onUpdateChatroomOwner(int error, GMChatRoom chatroom, int time);

    void onBlockMember(int error, GMChatRoom chatroom, int time);

    void onUnBlockMember(int error, GMChatRoom chatroom, int time);

    void onMuteMember(int error, GMChatRoom chatroom, int time);

    void onUnMuteMember(int error, GMChatRoom chatroom, int time);

    void onRemoveMember(int error, GMChatRoom chatroom, int time);

    /**
     * Argument order differs between the paged queries: the page comes before the list for room
     * lists, and after the list for member, mute and black lists.
     */
    void onGetJoinedChatroomsFromServerWithPage(int error, int page, List<GMChatRoom> chatroomIds, int time);

    void onGetChatroomFromServerWithPage(int error, int page, List<GMChatRoom> chatroomInfos, int time);

    void onGetChatroomSpecificationFromServerWithId(int error, GMChatRoom chatroomInfo, int time);

    void onGetChatroomMemberListFromServerWithId(int error, List<GMChatroomMemberInfo> memberInfos, int page, int time);

    /**
     * Mute and black lists arrive as bare long member ids, not as member info objects.
     */
    void onGetMuteListFromServerWithId(int error, long[] memberIds, int page, int time);

    void onGetBlacklistFromServerWithId(int error, long[] memberIds, int page, int time);

    void onGetChatroomMemberInfo(int error, GMChatroomMemberInfo memberInfos, int time);

    void onUpdateChatroomNicknameAndAvatar(int error, GMChatRoom chatroom, int time);

    /**
     * The two getters of a room setting add a boolean enabled just before the time.
     */
    void onGetForbidViewMainpageFromServer(int error, GMChatRoom chatroom, boolean enabled, int time);

    void onSetForbidViewMainpageRsp(int error, GMChatRoom chatroom, int time);

    void onGetPushServiceEnableFromServer(int error, GMChatRoom chatroom, boolean enabled, int time);

    void onUpdatePushService(int error, GMChatRoom chatroom, int time);
}
