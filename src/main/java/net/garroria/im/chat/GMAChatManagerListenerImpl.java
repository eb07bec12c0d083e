/*
 * Passes callbacks from the chat adapter layer on to the chat manager's message caches and
 * registered listeners. Status and send callbacks first update the per-conversation cache in
 * chatMgr.caches. They replace the cached copy with the incoming message, carry over its status
 * callback and, for failed attachment messages, its attachment data. Listener notifications are
 * posted to the client's main queue and run while holding the lock on the matching listener list,
 * so they cannot interleave with other code that synchronizes on that list. Send and resend
 * responses call the cached message's callback directly and do not notify listeners.
 */
package net.garroria.im.chat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.GMCallBack;
import net.garroria.im.GMError;
import net.garroria.im.GMConversationListener;
import net.garroria.im.GMMessageListener;
import net.garroria.im.chat.adapter.GMAChatManagerListener;
import net.garroria.im.chat.adapter.GMAConversation;
import net.garroria.im.util.GMLog;

/**
 * Every callback reaches the cache map, the client and the listener lists through the one chat
 * manager given at construction.
 */
class GMAChatManagerListenerImpl extends GMAChatManagerListener {
    static final String TAG = GMAChatManagerListenerImpl.class.getSimpleName();


    GMChatManager chatMgr;

    GMAChatManagerListenerImpl(GMChatManager chatMgr) {
        this.chatMgr = chatMgr;
    }

    /**
     * Returns true for the four body types treated as carrying attachment data. saveMessageData
     * casts both bodies to GMFileMessageBody after this check, so any type added here must use
     * that body class.
     */
    private boolean hasData(GMMessage msg) {
        GMConstant.MsgBodyType type = msg.getBodyType();
        return type == GMConstant.MsgBodyType.IMAGE
                || type == GMConstant.MsgBodyType.FILE
                || type == GMConstant.MsgBodyType.VOICE
                || type == GMConstant.MsgBodyType.VIDEO;
    }

    // A failed message keeps the attachment data of the cached message.
    private void saveMessageData(GMMessage localMessage, GMMessage callbackMessage) {
        // The type check looks only at the cached message, yet both bodies are cast, so the
        // incoming message is expected to have the same body type.
        if(hasData(localMessage)) {
            if(callbackMessage.getStatus() == GMConstant.MsgStatus.FAILED) {
                GMFileMessageBody bodyLocal = (GMFileMessageBody)localMessage.getMsgBody();
                GMFileMessageBody bodyCallback = (GMFileMessageBody)callbackMessage.getMsgBody();
                // Only the data is copied; every other field of the incoming body stays as
                // received.
                bodyCallback.setData(bodyLocal.getData());
            }
        }
    }

    @Override
    public void onReceiveMessages(final List<GMMessage> msgList) {
        // Caching and listener delivery both happen inside the posted task, so each message is in
        // its conversation cache before any listener sees it.
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                List<GMMessage> messages = new ArrayList<GMMessage>();
                for(GMMessage msg : msgList) {
                    // If no conversation comes back, the message is dropped: it is not cached and
                    // not passed to listeners, and only a log line records it.
                    GMConversation conversation = chatMgr.getConversation(msg.getConversationId(), msg.getChatType(), true);
                    if(conversation != null){
                        conversation.getCache().addMessage(msg);
                        messages.add(msg);
                    }else {
                        GMLog.i(TAG, "conversation is null");
                    }
                }

                // If msgList was empty or every message was dropped, no listener is called, so
                // listeners never receive an empty list from this method.
                if(messages.size() <= 0) {
                    GMLog.i(TAG, "message list size=" + messages.size());
                    return;
                }
                synchronized (chatMgr.messageListeners) {
                    // The try wraps the whole loop, so an exception from one listener stops
                    // delivery to the listeners after it; the exception is only printed.
                    try{
                        GMLog.i(TAG, "listener size=" + chatMgr.messageListeners.size());
                        for(GMMessageListener listener : chatMgr.messageListeners) {
                            listener.onMessageReceived(messages);
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });

    }

    @Override
    public void onReceiveCmdMessages(final List<GMMessage> msgList) {
        // Command messages go to listeners exactly as received, with no conversation lookup or
        // caching, and an empty list is still delivered.
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (chatMgr.messageListeners) {
                    try{
                        for(GMMessageListener listener : chatMgr.messageListeners) {
                            listener.onCmdMessageReceived(msgList);
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onMessageStatusChanged(final GMMessage message, final int error) {
        // This cache work runs on the calling thread before the notification is posted. The cached
        // entry is replaced only when the conversation has a cache that already holds a message
        // with this id.
        if(chatMgr.caches.containsKey(message.getConversationId())) {
            GMConversation.MessageCache messageCache = chatMgr.caches.get(message.getConversationId());
            GMMessage localMessage = messageCache.getMessage(message.getMsgId());
            if(localMessage != null) {
                saveMessageData(localMessage, message);
                // The status callback lives on the cached instance, so it is moved to the incoming
                // message before the cached one is removed; otherwise the replacement would have
                // no callback.
                GMCallBack callBack = localMessage.getStatusCallback();
                if(callBack != null) {
                    message.setStatusCallback(callBack);
                }
                // Remove then add swaps the entry under the same id for the incoming object.
                messageCache.removeMessage(message.getMsgId());
                messageCache.addMessage(message);
            }
        }
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (chatMgr.messageListeners) {
                    try{
                        for(GMMessageListener listener : chatMgr.messageListeners) {
                            // Each listener gets its own GMError built from the raw code, even
                            // when that code reports no error.
                            listener.onMessageChanged(message, new GMError(error));
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onMessageAttachmentsStatusChanged(final GMMessage message, final int errorCode) {

        // The cache is replaced the same way as in onMessageStatusChanged, but listeners are
        // handed a null error, so onMessageChanged must accept null.
        if(chatMgr.caches.containsKey(message.getConversationId())) {
            GMConversation.MessageCache messageCache = chatMgr.caches.get(message.getConversationId());
            GMMessage localMessage = messageCache.getMessage(message.getMsgId());
            if(localMessage != null) {
                saveMessageData(localMessage, message);
                GMCallBack callBack = localMessage.getStatusCallback();
                if(callBack != null) {
                    message.setStatusCallback(callBack);
                }
                messageCache.removeMessage(message.getMsgId());
                messageCache.addMessage(message);
            }
        }
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (chatMgr.messageListeners) {
                    try{
                        for(GMMessageListener listener : chatMgr.messageListeners) {
                            listener.onMessageChanged(message, null);
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onReceiveHasReadAcks(final List<GMMessage> msgList) {
        // Read acks go to listeners unchanged; the caches are not touched.
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (chatMgr.messageListeners) {
                    try{
                        for(GMMessageListener listener : chatMgr.messageListeners) {

                            listener.onMessageRead(msgList);
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onReceiveHasDeliveredAcks(final List<GMMessage> msgList) {
        // Delivery acks are handled like read acks: forwarded as given, with no cache change.
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                synchronized (chatMgr.messageListeners) {
                    try{
                        for(GMMessageListener listener : chatMgr.messageListeners) {
                            listener.onMessageDelivered(msgList);
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onUpdateConversationList(List<GMAConversation> list) {
        // Conversation listeners get a signal with no arguments, under the lock on
        // conversationListeners rather than on messageListeners.
        chatMgr.getClient().executeOnMainQueue(new Runnable() {
            @Override
            public void run() {
                GMLog.d("GMChatManager", "onUpdateConversationList");
                synchronized (chatMgr.conversationListeners) {
                    try{
                        for(GMConversationListener listener : chatMgr.conversationListeners) {
                            listener.onCoversationUpdate();
                        }
                    }catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    @Override
    public void onSendMsgRsp(int seq, final GMMessage message, final int errorCode) {
        // If the message is no longer in its conversation's cache, nothing happens: no cache
        // change, no callback, no listener notification.
        if(chatMgr.caches.containsKey(message.getConversationId())) {
            GMConversation.MessageCache messageCache = chatMgr.caches.get(message.getConversationId());
            GMMessage localMessage = messageCache.getMessage(message.getMsgId());
            if(localMessage != null) {
                saveMessageData(localMessage, message);
                GMCallBack callBack = localMessage.getStatusCallback();
                if(callBack != null) {
                    message.setStatusCallback(callBack);
                }
                messageCache.removeMessage(message.getMsgId());
                GMConstant.MsgBodyType type = message.getBodyType();
                // CMD messages are removed and not added back, so after the response they are gone
                // from the cache; messages of every other type are replaced by the response copy.
                if(type != GMConstant.MsgBodyType.CMD) {
                    messageCache.addMessage(message);
                }

                // The callback runs on the calling thread, not the main queue. For example,
                // errorCode 0 calls onSuccess, and 5 calls onError with a GMError built from 5.
                if(callBack != null) {
                    if (errorCode == 0) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(new GMError(errorCode));
                    }
                }
            }
        }
    }

    @Override
    public void onSendMsgProgress(int seq, int progress) {
        // Progress only goes to the superclass; neither the caches nor the listeners are updated
        // here.
        super.onSendMsgProgress(seq, progress);
    }

    @Override
    public void onResendMsgRsp(int seq, final GMMessage message, final int errorCode) {
        // A resend response gets the same cache replacement, CMD removal and callback dispatch as
        // onSendMsgRsp.
        if(chatMgr.caches.containsKey(message.getConversationId())) {
            GMConversation.MessageCache messageCache = chatMgr.caches.get(message.getConversationId());
            GMMessage localMessage = messageCache.getMessage(message.getMsgId());
            if(localMessage != null) {
                saveMessageData(localMessage, message);
                GMCallBack callBack = localMessage.getStatusCallback();
                if(callBack != null) {
                    message.setStatusCallback(callBack);
                }
                messageCache.removeMessage(message.getMsgId());
                GMConstant.MsgBodyType type = message.getBodyType();
                if(type != GMConstant.MsgBodyType.CMD) {
                    messageCache.addMessage(message);
                }

                if(callBack != null) {
                    if (errorCode == 0) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(new GMError(errorCode));
                    }
                }
            }
        }
    }

    @Override
    public void onResendMsgProgress(int seq, int progress) {
        // Resend progress is also left entirely to the superclass.
        super.onResendMsgProgress(seq, progress);
    }

    @Override
    public void onDownloadMsgAttachmenProgress(int seq, int progress) {
        // Download progress for attachments goes to the superclass, with no cache or listener work
        // here.
        super.onDownloadMsgAttachmenProgress(seq, progress);
    }
}
