/*
 * Wraps native contact code: each public method forwards its arguments unchanged to a matching
 * native method and returns that method's result. The constructor calls nativeInit, so native
 * setup happens when the manager is built, before any other call. Most methods return a
 * GMTaskResult; the two local database reads, insertContact and isDonotDisturb return plain values
 * instead. Events come back through the listener given to setCallbackListener.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMContact;
import net.garroria.im.chat.GMTaskResult;

public class GMAContactManager {

	/**
	 * Runs native initialisation so the manager is ready as soon as it exists; GMAClient.create
	 * builds one of these for each client.
	 */
	public GMAContactManager() {
		nativeInit();
	}

	public GMTaskResult addContact(long friendId, String greetingMsg) {
		return nativeAddContact(friendId, greetingMsg);
	}

	public GMTaskResult acceptInvitation(long friendId) {
		return nativeAcceptInvitation(friendId);
	}

	public GMTaskResult declineInvitation(long friendId) {
		return nativeDeclineInvitation(friendId);
	}

	public GMTaskResult deleteContact(long friendId, boolean ignoreFlag) {
		return nativeDeleteContact(friendId, ignoreFlag);
	}

	public GMTaskResult addToDonotDisturbList(long friendId) {
		return nativeAddToDonotDisturbList(friendId);
	}

	public GMTaskResult removeFromDonotDisturbList(long friendId) {
		return nativeRemoveFromDonotDisturbList(friendId);
	}

	/**
	 * Paged server reads take the page size first and the page index second, and the blacklist and
	 * contact list reads below use the same order.
	 */
	public GMTaskResult getDonotDisturbListFromServer(int pageSize,
			int pageIndex) {
		return nativeGetDonotDisturbListFromServer(pageSize, pageIndex);
	}

	public boolean isDonotDisturb(long friendId) {
		return nativeIsDonotDisturb(friendId);
	}

	public GMTaskResult addToBlackList(long friendId) {
		return nativeAddToBlackList(friendId);
	}

	public GMTaskResult removeFromBlackList(long friendId) {
		return nativeRemoveFromBlackList(friendId);
	}

	public GMTaskResult getBlackListFromServer(int pageSize, int pageIndex) {
		return nativeGetBlackListFromServer(pageSize, pageIndex);
	}

	/**
	 * Reads the blacklist from the local database and returns the member ids as a long array
	 * rather than a task result.
	 */
	public long[] getBlackListFromDB() {
		return nativeGetBlackListFromDB();
	}

	public List<GMContact> getContactsFromDB() {
		return nativeGetContactsFromDB();
	}

	public GMTaskResult getContactsFromServer(int pageSize, int pageIndex) {
		return nativeGetContactsFromServer(pageSize, pageIndex);
	}

	/**
	 * Writes a contact locally and returns an int status instead of a GMTaskResult.
	 */
	public int insertContact(GMContact contact) {
		return nativeInsertContact(contact);
	}

	public GMTaskResult modifyRemark(long friendId, String remark) {
		return nativeModifyRemark(friendId, remark);
	}

	/**
	 * Forwards to nativeModifyContactInfo; here the Java name and the native name differ.
	 */
	public GMTaskResult modifyContact(GMContact contact) {
		return nativeModifyContactInfo(contact);
	}
	
	public GMTaskResult getContactInfo(long userId) {
		return nativeGetContactInfo(userId);
	}

	/**
	 * Hands the listener to native code; the listener's methods cover invitation, agreement,
	 * refusal, addition and deletion events.
	 */
	public void setCallbackListener(GMAContactListener listener) {
		nativeSetCallback(listener);
	}

	native void nativeInit();

	native GMTaskResult nativeAddContact(long friendId, String greetingMsg);

	native GMTaskResult nativeAcceptInvitation(long friendId);

	native GMTaskResult nativeDeclineInvitation(long friendId);

	native GMTaskResult nativeDeleteContact(long friendId, boolean ignoreFlag);

	native GMTaskResult nativeAddToDonotDisturbList(long friendId);

	native GMTaskResult nativeRemoveFromDonotDisturbList(long friendId);

	native GMTaskResult nativeGetDonotDisturbListFromServer(int pageSize,
			int pageIndex);

	native boolean nativeIsDonotDisturb(long friendId);

	native GMTaskResult nativeAddToBlackList(long friendId);

	native GMTaskResult nativeRemoveFromBlackList(long friendId);

	native GMTaskResult nativeGetBlackListFromServer(int pageSize, int pageIndex);

	native long[] nativeGetBlackListFromDB();

	native List<GMContact> nativeGetContactsFromDB();

	native GMTaskResult nativeGetContactsFromServer(int pageSize, int pageIndex);

	native int nativeInsertContact(GMContact contact);

	native GMTaskResult nativeModifyRemark(long friendId, String remark);

	native GMTaskResult nativeModifyContactInfo(GMContact contact);
	
	native GMTaskResult nativeGetContactInfo(long userId);

	native void nativeSetCallback(GMAContactListener listener);
}
