/*
 * Builds a client whose native side is initialised first, then attaches chat, chat room, call,
 * group and contact managers to it. Session calls (login, anonymous login, logout, login state,
 * GPS update) and the push notification switch calls are passed straight to native methods, and
 * their results come back unchanged. The managers are created once in create and after that are
 * only read through the getters.
 */
package net.garroria.im.chat.adapter;

import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMTaskResult;
import net.garroria.im.util.GMLog;

/**
 * Android IM Manager Provider
 * 
 */
public class GMAClient {
	private static final String TAG = "GMAClient";

	private GMAChatManager chatManager = null;
	private GMAChatRoomManager chatRoomManager = null;
	private GMACallManager callManager = null;
	private GMAGroupManager groupManager = null;
	private GMAContactManager contactManager = null;

	/**
	 * Private, so create is the only way to get an instance; nativeInit runs before any manager
	 * exists.
	 */
	private GMAClient() {
		nativeInit();
	}

	public static GMAClient create(GMAChatConfig config) {
		GMLog.i(TAG, "create");
		GMAClient client = new GMAClient();

		// On a client that was just built, every manager field is still null, so each of these
		// checks passes and all five managers are created here.
		if (client.getChatManager() == null)
			client.chatManager = new GMAChatManager();
		if (client.getChatRoomManager() == null)
			client.chatRoomManager = new GMAChatRoomManager();
		if (client.getCallManager() == null) {
			client.callManager = new GMACallManager();
			// Right after construction, the call and group managers also get their nativeHandler
			// set from gmHashCode, before the client is returned.
			client.callManager.nativeHandler = client.callManager.gmHashCode();
		}
		if (client.getGroupManager() == null) {
			client.groupManager = new GMAGroupManager();
			client.groupManager.nativeHandler = client.groupManager
					.gmHashCode();
		}
		if (client.getContactManager() == null) {
			client.contactManager = new GMAContactManager();
		}

		return client;
	}

	/**
	 * Returns the native status as an int; the manager fields held by this client are not touched.
	 */
	public int uninit() {
		return nativeUinit();
	}

	public int login(long uid, String token) {
		return nativeLogin(uid, token);
	}

	public int loginAnoymous() {
		return nativeLoginAnoymous();
	}

	public int logout(boolean forceStopPush) {
		return nativeLogout(forceStopPush);
	}

	public GMTaskResult updateGPSInfo(int longi, double lat, double alt) {
		return nativeUpdateGPSInfo(longi, lat, alt);
	}

	public boolean hasLogin() {
		return nativeHasLogin();
	}

	public boolean isAnoymous() {
		return nativeIsAnoymous();
	}

	public GMChatroomMemberInfo getAnoymousUser() {
		return nativeGetAnoymousUser();
	}

	public GMAChatManager getChatManager() {
		return chatManager;
	}

	public GMAChatRoomManager getChatRoomManager() {
		return chatRoomManager;
	}

	public GMACallManager getCallManager() {
		return callManager;
	}

	public GMAGroupManager getGroupManager() {
		return groupManager;
	}

	public GMAContactManager getContactManager() {
		return contactManager;
	}

	/**
	 * get switch setting
	 * 
	 * @param type
	 *            switch type
	 * @return True:on, False:off
	 */
	public boolean getPushNotificationSwitch(int type) {
		return nativeGetPushNotificationSwitch(type);
	}

	/**
	 * Unlike getPushNotificationSwitch, which returns a boolean at once, this call and the setter
	 * below return a GMTaskResult from the native call.
	 */
	public GMTaskResult getPushNotificationSwitchFromServer(int type) {
		return nativeGetPushNotificationSwitchFromServer(type);
	}

	public GMTaskResult setPushNotificationSwitchToServer(int type,
			boolean isOn) {
		return nativeSetPushNotificationSwitchToServer(type, isOn);
	}

	native void nativeInit();

	native int nativeUinit();

	native int nativeLogin(long uid, String token);

	native int nativeLoginAnoymous();

	native int nativeLogout(boolean forceStopPush);

	native GMTaskResult nativeUpdateGPSInfo(int longi, double lat, double alt);

	native boolean nativeHasLogin();

	native boolean nativeIsAnoymous();

	native GMChatroomMemberInfo nativeGetAnoymousUser();

	native boolean nativeGetPushNotificationSwitch(int type);

	native GMTaskResult nativeGetPushNotificationSwitchFromServer(int type);

	native GMTaskResult nativeSetPushNotificationSwitchToServer(int type,
			boolean isOn);

}
