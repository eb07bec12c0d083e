/*
 * Forwards chat operations to native code: listener registration, conversation lookup and
 * deletion, message send and resend, attachment download and read acknowledgements. Every method
 * passes its arguments unchanged and returns the native result as is, so error codes and empty
 * results come straight from native code.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMMessage;

public class GMAChatManager {

    /**
     * The constructor is protected, so only this package or subclasses can create an instance, and
     * each construction runs nativeInit.
     */
    protected GMAChatManager() {
        nativeInit();
    }

    public void addListener(GMAChatManagerListener listener) {
        nativeAddListener(listener);
    }

    public void removeListener(GMAChatManagerListener listener) {
        nativeRemoveListener(listener);
    }

    public void clearListeners() {
        nativeClearListeners();
    }

    /**
     * The iscreate flag is forwarded unchanged, and native code decides what a missing id yields.
     */
    public GMAConversation getConversation(String conversationId, int type,
                                           boolean iscreate) {
        return nativeGetConversation(conversationId, type, iscreate);
    }

    public List<GMAConversation> getAllConversations() {
        return nativeGetAllConversations();
    }

    public int deleteConversation(String conversationId, boolean isDelMsg) {
        return nativeDeleteConversation(conversationId, isDelMsg);
    }

    /**
     * Takes the ids as one array and returns a single int for the whole batch rather than one
     * result per id.
     */
    public int deleteConversations(String[] conversationIds, boolean isDelMsg) {
        return nativeDeleteConversations(conversationIds, isDelMsg);
    }

    public int sendMessage(GMMessage message) {
        return nativeSendMessage(message);
    }

    public int resendMessage(GMMessage message) {
        return nativeResendMessage(message);
    }

    public long queryMsgIdBySvrId(long svrId) {
        return nativeQueryMsgIdBySvrId(svrId);
    }

    public int downloadAttachment(GMMessage message) {
        return nativeDownloadAttachment(message);
    }

    /**
     * Unlike the other message calls it returns nothing, so no outcome is visible to the caller.
     */
    public void sendReadAckForMessage(GMMessage message) {
        nativeSendReadAckForMessage(message);
    }

    native void nativeInit();

    native void nativeAddListener(GMAChatManagerListener listener);

    native void nativeRemoveListener(GMAChatManagerListener listener);

    native void nativeClearListeners();

    native GMAConversation nativeGetConversation(String conversationId,
                                                 int type, boolean iscreate);

    native List<GMAConversation> nativeGetAllConversations();

    native int nativeDeleteConversation(String conversationId, boolean isDelMsg);

    native int nativeDeleteConversations(String[] conversationIds,
                                         boolean isDelMsg);

    native int nativeSendMessage(GMMessage message);

    native int nativeResendMessage(GMMessage message);

    native long nativeQueryMsgIdBySvrId(long svrId);

    native int nativeDownloadAttachment(GMMessage message);

    native void nativeSendReadAckForMessage(GMMessage message);

}
