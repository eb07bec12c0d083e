/*
 * Forwards chat room operations to native code: creation and destruction, joining and leaving,
 * invitations, muting, admins, removal and blocking, profile and owner updates, push settings,
 * main page visibility and paged lists. Most operations return a GMTaskResult built natively,
 * while the FromDB lookups and the isInChatroom, isPushServiceEnable and isForbidenViewMainpage
 * checks return a plain value straight from native code. The constructor runs nativeInit first,
 * and setListener hands a listener to native code. Only createChatroomWithSubject derives a value
 * in Java; every other method passes its arguments unchanged.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMTaskResult;

public class GMAChatRoomManager {

    /**
     * This constructor is public, unlike GMAChatManager's, so any caller can build one, and each
     * instance runs nativeInit.
     */
    public GMAChatRoomManager() {
        nativeInit();
    }

    /**
     * Hands the listener to native code as given, and nothing in Java keeps a reference to it.
     */
    public void setListener(GMAChatRoomManagerListener listener) {
        nativeSetListener(listener);
    }

    /**
     * Returns a GMTaskResult, whereas getChatroomInfoFromDB below returns a GMChatRoom object
     * directly for the same id.
     */
    public GMTaskResult getChatroomSpecificationFromServerWithId(long chatroomid) {
        return nativeGetChatroomSpecificationFromServerWithId(chatroomid);
    }

    public GMChatRoom getChatroomInfoFromDB(long chatroomid) {
        return nativeGetChatroomInfoFromDB(chatroomid);
    }

    public GMTaskResult getChatroomMemberInfo(long chatroomId, long userId) {
        return nativeGetChatroomMemberInfo(chatroomId, userId);
    }

    /**
     * The native method also needs the member count. It is derived here as zero for a null list or
     * as the list size otherwise, so three members give 3. A null list goes across as null with 0,
     * so native code is never given a size for a list it cannot read.
     */
    public GMTaskResult createChatroomWithSubject(int type, String subject, GMChatroomMemberInfo owner,
                                                  double latitude, double longitude, String address, List<GMChatroomMemberInfo> members,
                                                  String avatar, int categoryMask, String filter) {
        return nativeCreateChatroomWithSubject(type, subject, owner, latitude, longitude,
                address, members, members != null ? members.size() : 0, avatar, categoryMask, filter);
    }

    public GMTaskResult destroyChatroom(long chatroomid) {
        return nativeDestroyChatroom(chatroomid);
    }

    /**
     * invitees is a single GMChatroomMemberInfo while friends is an array of long ids, and both go
     * across with the invintation text unchanged.
     */
    public GMTaskResult inviteFriendJoinChatroom(long chatroomId, GMChatroomMemberInfo invitees, long[] friends, String invintation) {
        return nativeInviteFriendJoinChatroom(chatroomId, invitees, friends, invintation);
    }

    /**
     * Location is passed as two doubles, latitude then longitude, the same order
     * createChatroomWithSubject uses. Swapping them silently changes the position sent.
     */
    public GMTaskResult joinChatRoom(long chatroomId, double latitude, double longitude, String nick, String avatar) {
        return nativeJoinChatRoom(chatroomId, latitude, longitude, nick, avatar);
    }

    public boolean isInChatroom(long chatroomId, long userId) {
        return nativeIsInChatroom(chatroomId, userId);
    }

    public GMTaskResult leaveChatRoom(long chatroomId) {
        return nativeLeaveChatRoom(chatroomId);
    }

    /**
     * muteTime is an int passed unchanged, and its unit and range are set natively.
     */
    public GMTaskResult muteMember(long chatroomId, long muteUserId, int muteTime) {
        return nativeMuteMember(chatroomId, muteUserId, muteTime);
    }

    public GMTaskResult unmuteMember(long chatroomId, long unmuteUserId) {
        return nativeUnmuteMember(chatroomId, unmuteUserId);
    }

    /**
     * Paged queries pass pageIndex and pageSize unchanged. Whether indexing starts at zero or one
     * is set natively, so callers should match existing usage.
     */
    public GMTaskResult getMuteListFromServerWithId(long chatroomId, int pageIndex, int pageSize) {
        return nativeGetMuteListFromServerWithId(chatroomId, pageIndex, pageSize);
    }

    public GMTaskResult addAdmin(long chatroomId, long adminUserId) {
        return nativeAddAdmin(chatroomId, adminUserId);
    }

    public GMTaskResult removeAdmin(long chatroomId, long adminUserId) {
        return nativeRemoveAdmin(chatroomId, adminUserId);
    }

    public GMTaskResult removeMember(long chatroomId, long removeUserId) {
        return nativeRemoveMember(chatroomId, removeUserId);
    }

    public GMTaskResult blockMember(long chatroomId, long blockUserId) {
        return nativeBlockMember(chatroomId, blockUserId);
    }

    public GMTaskResult unblockMember(long chatroomId, long unblockUserId) {
        return nativeUnblockMember(chatroomId, unblockUserId);
    }

    public GMTaskResult getBlacklistFromServerWithId(long chatroomId, int pageIndex, int pageSize) {
        return nativeGetBlacklistFromServerWithId(chatroomId, pageIndex, pageSize);
    }

    public GMTaskResult updateDescription(long chatroomId, String description) {
        return nativeUpdateDescription(chatroomId, description);
    }

    public GMTaskResult updateSubject(long chatroomId, String subject) {
        return nativeUpdateSubject(chatroomId, subject);
    }

    public GMTaskResult updateChatroomNicknameAndAvatar(long chatroomId, String nick, String avatar) {
        return nativeUpdateChatroomNicknameAndAvatar(chatroomId, nick, avatar);
    }

    public GMTaskResult updateChatroomOwner(long chatroomId, long newOwnerId) {
        return nativeUpdateChatroomOwner(chatroomId, newOwnerId);
    }

    public GMTaskResult getChatroomsFromServerWithPage(int pageIndex, int pageSize) {
        return nativeGetChatroomsFromServerWithPage(pageIndex, pageSize);
    }

    public GMTaskResult getChatroomMemberListFromServerWithId(long chatroomId, int pageIndex, int pageSize) {
        return nativeGetChatroomMemberListFromServerWithId(chatroomId, pageIndex, pageSize);
    }

    /**
     * Returns a list straight from native code rather than a GMTaskResult, so the returned list is
     * the only outcome.
     */
    public List<GMChatroomMemberInfo> getChatroomMemberListFromDB(long chatroomId) {
        return nativeGetChatroomMemberListFromDB(chatroomId);
    }

    public GMTaskResult updatePushService(long chatroomId, boolean isPush) {
        return nativeUpdatePushService(chatroomId, isPush);
    }

    /**
     * isPushServiceEnable reads a boolean directly, while getPushServiceEnableFromServer below
     * returns a GMTaskResult for the same chat room.
     */
    public boolean isPushServiceEnable(long chatroomId) {
        return nativeIsPushServiceEnable(chatroomId);
    }

    public GMTaskResult getPushServiceEnableFromServer(long chatroomId) {
        return nativeGetPushServiceEnableFromServer(chatroomId);
    }

    /**
     * The argument order here is forbid first, then chatroomId, which is the reverse of the
     * surrounding methods that take chatroomId first. The native declaration uses the same order
     * as this method.
     */
    public GMTaskResult setForbidViewMainpage(boolean forbid, long chatroomId) {
        return nativeSetForbidViewMainpage(forbid, chatroomId);
    }

    /**
     * Checks one specific user in one specific chat room and returns the native boolean as is.
     */
    public boolean isForbidenViewMainpage(long chatroomId, long userId) {
        return nativeIsForbidenViewMainpage(chatroomId, userId);
    }

    public GMTaskResult getForbidenViewMainpageFromServer(long chatroomId, long userId) {
        return nativeGetForbidenViewMainpageFromServer(chatroomId, userId);
    }

    public GMTaskResult getJoinedChatroomsFromServerWithPage(int pageIndex, int pageSize) {
        return nativeGetJoinedChatroomsFromServerWithPage(pageIndex, pageSize);
    }

    /**
     * Each native declaration is package-private and reached only through its public wrapper
     * above, apart from nativeInit, which the constructor calls. Native names are how these bind
     * to their implementations, so renaming one breaks its binding.
     */
    native GMTaskResult nativeGetChatroomSpecificationFromServerWithId(long chatroomId);

    native GMChatRoom nativeGetChatroomInfoFromDB(long chatroomId);

    native GMTaskResult nativeGetChatroomMemberInfo(long chatroomId, long userId);

    native void nativeInit();

    native void nativeSetListener(GMAChatRoomManagerListener listener);

    /**
     * memberSize sits right after members and must agree with it. createChatroomWithSubject is its
     * only caller and computes it.
     */
    native GMTaskResult nativeCreateChatroomWithSubject(int type, String subject, GMChatroomMemberInfo owner,
                                                        double latitude, double longitude, String address,
                                                        List<GMChatroomMemberInfo> members, int memberSize, String avatar, int categoryMask, String filter);

    native GMTaskResult nativeDestroyChatroom(long chatroomId);

    native GMTaskResult nativeInviteFriendJoinChatroom(long chatroomId, GMChatroomMemberInfo invitees, long[] friends, String invintation);

    native GMTaskResult nativeJoinChatRoom(long chatroomId, double latitude, double longitude, String nick, String avatar);

    native boolean nativeIsInChatroom(long chatroomId, long userId);

    native GMTaskResult nativeLeaveChatRoom(long chatroomId);

    native GMTaskResult nativeMuteMember(long chatroomId, long muteUserId, int muteTime);

    native GMTaskResult nativeUnmuteMember(long chatroomId, long unmuteUserId);

    native GMTaskResult nativeGetMuteListFromServerWithId(long chatroomId, int pageIndex, int pageSize);

    native GMTaskResult nativeAddAdmin(long chatroomId, long adminUserId);

    native GMTaskResult nativeRemoveAdmin(long chatroomId, long adminUserId);

    native GMTaskResult nativeRemoveMember(long chatroomId, long removeUserId);

    native GMTaskResult nativeBlockMember(long chatroomId, long blockUserId);

    native GMTaskResult nativeUnblockMember(long chatroomId, long unblockUserId);

    native GMTaskResult nativeGetBlacklistFromServerWithId(long chatroomId, int pageIndex, int pageSize);

    native GMTaskResult nativeUpdateDescription(long chatroomId, String description);

    native GMTaskResult nativeUpdateSubject(long chatroomId, String subject);

    native GMTaskResult nativeUpdateChatroomNicknameAndAvatar(long chatroomId, String nick, String avatar);

    native GMTaskResult nativeUpdateChatroomOwner(long chatroomId, long newOwnerId);

    native GMTaskResult nativeGetChatroomsFromServerWithPage(int pageIndex, int pageSize);

    native GMTaskResult nativeGetChatroomMemberListFromServerWithId(long chatroomId, int pageIndex, int pageSize);

    native List<GMChatroomMemberInfo> nativeGetChatroomMemberListFromDB(long chatroomId);

    native GMTaskResult nativeUpdatePushService(long chatroomId, boolean push);

    native boolean nativeIsPushServiceEnable(long chatroomId);

    native GMTaskResult nativeGetPushServiceEnableFromServer(long chatroomId);

    native GMTaskResult nativeSetForbidViewMainpage(boolean forbid, long chatroomId);

    /**
     * Forbiden is spelled this way here and in its wrapper, and the native name must stay as
     * spelled to keep its binding.
     */
    native boolean nativeIsForbidenViewMainpage(long chatroomId, long userId);

    native GMTaskResult nativeGetForbidenViewMainpageFromServer(long chatroomId, long userId);

    native GMTaskResult nativeGetJoinedChatroomsFromServerWithPage(int pageIndex, int pageSize);
}
