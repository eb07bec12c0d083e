package net.garroria.im.chat.adapter;

/**
 * All callbacks have empty defaults, so a subclass overrides only what it needs. Register it with
 * GMAContactManager.setCallbackListener.
 */
public abstract class GMAContactListener implements GMAContactListenerInterface {
	
	/**
	 * 好朋友邀请了你
	 * userId : 他人用户ID
	 * greetingMsg : 请求信息
	 */
	public void onContactInvited(long userId, String greetingMsg) {
	}
	/**
	 * 同意了好友邀请
	 * userId : 他人用户ID
	 */
	public void onContactAgreed(long userId) {
	}
	/**
	 * 拒絕了好友邀请
	 * userId : 他人用户ID
	 */
	public void onContactRefused(long userId) {
	}
	
	/**
	 * 添加新朋友
	 * userId : 他人用户ID
	 */
	public void onContactAdded(long userId) {
	}
	/**
	 * 删除了联系人
	 * userId : 他人用户ID
	 */
	public void onContactDeleted(long userId) {
	}
	
}
