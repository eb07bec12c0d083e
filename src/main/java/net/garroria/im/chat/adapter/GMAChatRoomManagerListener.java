package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatroomMemberInfo;

/**
 * 会话回调监听器，订阅状态变化
 */
public abstract class GMAChatRoomManagerListener implements
		GMAChatRoomManagerListenerInterface {

	/**
	 * 加入会话
	 */
	public void onJoinChatroom(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 退出会话
	 */
	public void onLeaveChatroom(int error, int time) {

	}

	/**
	 * 创建会话
	 */
	public void onCreateChatroomWithSubject(int error, GMChatRoom chatroom,
                                            int time) {

	}

	/**
	 * 修改会话主题
	 */
	public void onUpdateSubject(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 修改会话描述
	 */
	public void onUpdateDescription(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 销毁会话
	 */
	public void onDestroyChatroom(int error, int time) {

	}

	/**
	 * 邀请好友加入会话
	 */
	public void onInviteFriendJoinChatroom(int error, GMChatRoom chatroom,
			int time) {

	}

	/**
	 * 用户加入会话通知
	 */
	public void onUserJoinChatroom(long chatroomId,
                                   List<GMChatroomMemberInfo> members) {

	}

	/**
	 * 用户离开会话通知
	 */
	public void onUserLeaveChatroom(long chatroomId,
                                    List<GMChatroomMemberInfo> members) {

	}

	/**
	 * 用户被踢出会话通知
	 */
	public void onUserDismissFromChatroom(long chatroomId,
                                          List<GMChatroomMemberInfo> members, int reason) {
	    
	}

	/**
	 * 被设置为会话主管
	 */
	public void didBecomeOwner(GMChatRoom chatroom, GMChatroomMemberInfo owner) {

	}

	/**
	 * 被邀请加入会话
	 */
	public void wasInvitedToJoinChatroom(GMChatRoom chatroom,
                                         GMChatroomMemberInfo inviter, String reason) {
	}

	/**
	 * 被移除会话管理员
	 */
	public void wasRemovedFromAdminList(GMChatRoom chatroom,
                                        GMChatroomMemberInfo admin) {
	}

	/**
	 * 被添加入会话管理员列表
	 */
	public void wasAddedToAdminList(GMChatRoom chatroom,
                                    GMChatroomMemberInfo admin) {
	}

	/**
	 * 被加入会话黑名单
	 */
	public void wasAddedToBlackList(GMChatRoom chatroom,
                                    GMChatroomMemberInfo operator) {
	}

	/**
	 * 被移除出会话黑名单
	 */
	public void wasRemovedFromBlackList(GMChatRoom chatroom,
                                        GMChatroomMemberInfo operator) {
	}

	/**
	 * 被加入会话静默列表
	 */
	public void wasAddedToMuteList(GMChatRoom chatroom,
                                   GMChatroomMemberInfo operator, int length) {
	}

	/**
	 * 被移除出会话静默列表
	 */
	public void wasRemovedFromMuteList(GMChatRoom chatroom,
                                       GMChatroomMemberInfo operator) {
	}

	/**
	 * 向会话中添加管理员
	 */
	public void onAddAdmin(int error, GMChatRoom chatroom, int time) {
	}

	/**
	 * 移除会话管理员
	 */
	public void onRemoveAdmin(int error, GMChatRoom chatroom, int time) {
	}

	/**
	 * 更新会话所有者
	 */
	public void onUpdateChatroomOwner(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 向会话黑名单中添加用户
	 */
	public void onBlockMember(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 将用户从会话黑名单中移除
	 */
	public void onUnBlockMember(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 将用户在会话中静默
	 */
	public void onMuteMember(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 将用户从会话静默中移除
	 */
	public void onUnMuteMember(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 移除用户
	 */
	public void onRemoveMember(int error, GMChatRoom chatroom, int time) {

	}

	/**
	 * 从服务器获取已加入会话的列表
	 */
	public void onGetJoinedChatroomsFromServerWithPage(int error, int page,
			List<GMChatRoom> chatroomIds, int time) {

	}

	/**
	 * 从服务器获取会话的列表
	 */
	public void onGetChatroomFromServerWithPage(int error, int page,
			List<GMChatRoom> chatroomInfos, int time) {

	}

	/**
	 * 从服务器获取会话详情
	 */
	public void onGetChatroomSpecificationFromServerWithId(int error,
			GMChatRoom chatroomInfo, int time) {
	}

	/**
	 * 从服务器获取会话成员列表
	 */
	public void onGetChatroomMemberListFromServerWithId(int error,
			List<GMChatroomMemberInfo> memberInfos, int page, int time) {
	}

	/**
	 * 从服务器获取会话静默列表
	 */
	public void onGetMuteListFromServerWithId(int error, long[] memberIds,
			int page, int time) {
	}

	/**
	 * 从服务器获取会话黑名单列表
	 */
	public void onGetBlacklistFromServerWithId(int error, long[] memberIds,
			int page, int time) {
	}

	/**
	 * 从服务器获取会话成员用户信息
	 */
	public void onGetChatroomMemberInfo(int error,
			GMChatroomMemberInfo memberInfos, int time) {
	}

	/**
	 * 更新会话昵称和头像
	 */
	public void onUpdateChatroomNicknameAndAvatar(int error,
			GMChatRoom chatroom, int time) {
	}

	/**
	 * 获取主页屏蔽状态
	 */
	public void onGetForbidViewMainpageFromServer(int error,
			GMChatRoom chatroom, boolean enabled, int time) {
	}

	/**
	 * 设置主页屏蔽状态
	 */
	public void onSetForbidViewMainpageRsp(int error, GMChatRoom chatroom,
			int time) {
	}

	/**
	 * 获取推送开关状态
	 */
	public void onGetPushServiceEnableFromServer(int error,
			GMChatRoom chatroom, boolean enabled, int time) {
	}

	/**
	 * 更新推送开关
	 */
	public void onUpdatePushService(int error, GMChatRoom chatroom, int time) {
	}
}
