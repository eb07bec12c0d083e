/*
 * Keeps a conversation's state (id, unread count, latest message, empty flag, ext string and type)
 * in plain fields that are filled through setters. Loading, marking read, editing, deleting and
 * searching messages all go to native methods. The getters only return the cached fields, so
 * latestMessage gives the stored message, while latestMessageFromOthers asks native code. The type
 * is stored as an int, and the enum getter and setter convert it in each direction.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;

public class GMAConversation {

	private String conversationId;

	/**
	 * Cached count set through setUnreadMsgCount; marking messages read goes to native code and
	 * leaves this field as it is.
	 */
	private int unreadMsgCount;

	/**
	 * Cached latest message, returned by both getMsg and latestMessage.
	 */
	private GMMessage msg;

	private boolean isEmpty;

	private String ext;

	/**
	 * Stored as the raw int value; setConversationType writes the enum's value and
	 * getConversationType maps it back.
	 */
	private int conversationType;

    public GMAConversation(GMAConversation conversation) {
    }

    public GMAConversation() {

	}

	public GMMessage loadMessage(long msgId) {
		return nativeLoadMessageWithId(msgId);
	}

	/**
	 * Asks native code for count messages starting from msgId, with direction forwarded unchanged.
	 */
	public List<GMMessage> loadMoreMessages(long msgId, int count, int direction) {
		return nativeLoadMessagesStartFromId(msgId, count, direction);
	}

	public int markAllMessagesAsRead() {
		return nativeMarkAllMessagesAsRead();
	}

	public int markMessageAsRead(long msgId) {
		return nativeMarkMessageAsReadWithId(msgId);
	}

	public int updateMessage(GMMessage message) {
		return nativeUpdateMessageChange(message);
	}

	public int appendMessage(GMMessage message) {
		return nativeAppendMessage(message);
	}

	public int removeMessage(long msgId) {
		return nativeDeleteMessageWithId(msgId);
	}

	public int clearAllMessages() {
		return nativeDeleteAllMessages();
	}

	/**
	 * 按消息类型搜索消息记录
	 * @return GMMessage 列表
	 */
	public List<GMMessage> searchMessagesWithType(int msgType, long backId,
                                                  int count, long endMsgId, int direction) {
		return nativeSearchMessagesWithType(msgType, backId, count, endMsgId,
				direction);
	}

	/**
	 * 按时间段查询消息记录
	 * @return GMMessage 列表
	 */
	public List<GMMessage> searchMessagesBetween(long backId, long endTime,
                                               int count) {
		return nativeSearchMessagesFrom(backId, endTime, count);
	}

	/**
	 * 查询含有关键字的消息记录
	 * @return GMMessage 列表
	 */
	public List<GMMessage> searchMessagesWithKeyword(String keyword,
                                                      long endId, int startPageNUm, long startId, int direction) {
		return nativeSearchMessagesWithKeyword(keyword, endId, startPageNUm,
				startId, direction);
	}

	/**
	 * Sends the new ext string to native code; the cached ext field changes only through setExt.
	 */
	public int updateExt(String extMsg) {
		return nativeUpdateExt(extMsg);
	}

	// 获取最新一条消息
	public GMMessage latestMessage() {
		// Returns the cached msg field without a native call, so it is only as current as the last
		// setMsg.
		return getMsg();
	}

	// 获取最新收到的非本人发送的一条消息
	public GMMessage latestMessageFromOthers() {
		// Unlike latestMessage, this asks native code on every call.
		return nativeLastReceivedMessage();
	}

	// is empty or not
	public boolean isEmpty() {
		return isEmpty;
	}

	public String getConversationId() {
		return conversationId;
	}

	public GMConstant.ConversationType getConversationType() {
        // Checks the stored int against each type's value in turn and returns the first enum that
        // matches.
        if (conversationType == GMConstant.ConversationType.CHAT.getValue()) {
            return GMConstant.ConversationType.CHAT;
        } else if (conversationType == GMConstant.ConversationType.GROUP.getValue()) {
            return GMConstant.ConversationType.GROUP;
        } else if (conversationType == GMConstant.ConversationType.CHATROOM.getValue()) {
            return GMConstant.ConversationType.CHATROOM;
        } else if (conversationType == GMConstant.ConversationType.CLASSICROOM.getValue()) {
            return GMConstant.ConversationType.CLASSICROOM;
        } else if (conversationType == GMConstant.ConversationType.CAROLVOICEROOM.getValue()) {
            return GMConstant.ConversationType.CAROLVOICEROOM;
        }
		// Reached when the stored int matches none of the five types, so any unknown value reads
		// back as CHAT.
		return GMConstant.ConversationType.CHAT;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public GMMessage getMsg() {
		return msg;
	}

	public int getIntConversationType() {
		return conversationType;
	}

	/**
	 * Stores the raw int without any check; a value outside the known types is kept here and only
	 * turns into CHAT when read through getConversationType.
	 */
	public void setIntConversationType(int conversationType) {
		this.conversationType = conversationType;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public void setMsg(GMMessage msg) {
		this.msg = msg;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setConversationType(
			GMConstant.ConversationType conversationType) {
		this.conversationType = conversationType.getValue();
	}

	public String getExt() {
		return ext;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	native GMMessage nativeLoadMessageWithId(long msgId);

	native List<GMMessage> nativeLoadMessagesStartFromId(long startMsgId,
                                                          int count, int direction);

	native int nativeMarkAllMessagesAsRead();

	native int nativeMarkMessageAsReadWithId(long msgId);

	native int nativeUpdateMessageChange(GMMessage message);

	native int nativeAppendMessage(GMMessage message);

	native int nativeDeleteMessageWithId(long msgId);

	native int nativeDeleteAllMessages();

	native List<GMMessage> nativeSearchMessagesWithType(int msgType,
                                                         long backId, int count, long endMsgId, int direction);

	native List<GMMessage> nativeSearchMessagesFrom(long backId, long endTime,
                                                     int count);

	native List<GMMessage> nativeSearchMessagesWithKeyword(String keyword,
                                                            long endId, int startPageNUm, long startId, int direction);

	native int nativeUpdateExt(String extMsg);

	native GMMessage nativeLastReceivedMessage();

}
