package net.garroria.im.chat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.garroria.im.GMConversationListener;
import net.garroria.im.GMMessageListener;
import net.garroria.im.chat.adapter.GMAChatManager;
import net.garroria.im.chat.adapter.GMAConversation;
import net.garroria.im.exceptions.GMException;
import net.garroria.im.util.GMLog;

public class GMChatManager {
  private static final String TAG = GMChatManager.class.getSimpleName();
  final Map<String, GMConversation.MessageCache> caches = new Hashtable();
  GMAChatManager chatMgrAdapter;
  GMAChatManagerListenerImpl chatMgrListenerImpl;
  private GMClient mClient;
  List<GMMessageListener> messageListeners = Collections.synchronizedList(new ArrayList());
  List<GMConversationListener> conversationListeners = Collections.synchronizedList(new ArrayList());

  protected GMChatManager() {
  }

  protected GMChatManager(GMClient client, GMAChatManager adapter) {
    this.mClient = client;
    this.chatMgrAdapter = adapter;
    this.chatMgrListenerImpl = new GMAChatManagerListenerImpl(this);
    this.chatMgrAdapter.addListener(this.chatMgrListenerImpl);
  }

  public GMClient getClient() {
    return this.mClient;
  }

  private void saveMessageInCache(GMMessage msg) {
    GMConversation conv = getConversation(msg.getConversationId(), msg.getChatType(), false);
    if ((conv != null) &&
      (conv.getCache().getMessage(msg.getMsgId()) == null)) {
      long curTs = System.currentTimeMillis();
      GMMessage lastMsg = conv.getLastMessage();
      // the new message's timestamp must not precede the conversation's last message
      if ((lastMsg != null) && (curTs < lastMsg.getTimestamp())) {
        curTs = lastMsg.getTimestamp();
      }
      curTs = (curTs + 1L) / 1000L;
      msg.setTimestamp(curTs);
      conv.getCache().addMessage(msg);
    }
  }

  public void sendMessage(final GMMessage msg) {
    saveMessageInCache(msg);

    GMClient.execute(new Runnable() {
      public void run() {
        try {
          int err = GMChatManager.this.chatMgrAdapter.sendMessage(msg);
          if (err != 0) {
            msg.setStatus(GMConstant.MsgStatus.FAILED);
            GMChatManager.this.chatMgrListenerImpl.onMessageStatusChanged(msg, err);
          }
        } catch (Exception ex) {
          ThrowableExtension.printStackTrace(ex);
        }
      }
    });
  }

  public void resendMessage(final GMMessage msg) {
    saveMessageInCache(msg);

    GMClient.execute(new Runnable() {
      public void run() {
        try {
          int err = GMChatManager.this.chatMgrAdapter.resendMessage(msg);
          if (err != 0) {
            msg.setStatus(GMConstant.MsgStatus.FAILED);
            GMChatManager.this.chatMgrListenerImpl.onMessageStatusChanged(msg, err);
          }
        } catch (Exception ex) {
          ThrowableExtension.printStackTrace(ex);
        }
      }
    });
  }

  public void ackMessageRead(GMMessage msg)
    throws GMException
  {
    if (!GMClient.getInstance().getChatConfig().getGmOptions().isRequireReadAck()) {
      GMLog.d(TAG, "chat option require ack set to false. skip send out ask msg read");
      return;
    }

    this.chatMgrAdapter.sendReadAckForMessage(msg);
  }

  public GMConversation getConversation(String username, GMConstant.ConversationType type) {
    return getConversation(username, type, false);
  }

  public GMConversation getConversation(String username, GMConstant.ConversationType type, boolean createIfNotExist) {
    GMAConversation conv = this.chatMgrAdapter.getConversation(username, type.getValue(), createIfNotExist);
    if (conv == null) {
      return null;
    }
    GMLog.i("GMChatManager", "convID:" + conv.getConversationId());
    return new GMConversation(conv);
  }

  public void markAllConversationsAsRead()
  {
    List<GMAConversation> convs = this.chatMgrAdapter.getAllConversations();
    for (GMAConversation conv : convs)
      conv.markAllMessagesAsRead();
  }

  @Deprecated
  public int getUnreadMsgsCount()
  {
    return getUnreadMessageCount();
  }

  public int getUnreadMessageCount()
  {
    int unreadMsgCount = 0;
    List<GMAConversation> convs = this.chatMgrAdapter.getAllConversations();
    for (GMAConversation conv : convs) {
      if (conv.getConversationType() == GMConstant.ConversationType.CHAT)
        unreadMsgCount = unreadMsgCount + conv.getUnreadMsgCount();
    }
    return unreadMsgCount;
  }

  public void saveMessage(GMMessage msg)
  {
    GMConversation conversation = getConversation(msg.getConversationId(), msg.getChatType(), true);
    conversation.appendMessage(msg);
  }

  public int updateMessage(GMMessage msg)
  {
    GMConversation conversation = getConversation(msg.getConversationId(), msg.getChatType(), true);
    return conversation.updateMessage(msg);
  }

  public List<GMConversation> getConversationsByType(GMConstant.ConversationType type)
  {
    List<GMAConversation> convs = this.chatMgrAdapter.getAllConversations();
    List<GMConversation> retConvs = new ArrayList();
    for (GMAConversation conv : convs) {
      if (type == conv.getConversationType()) {
        retConvs.add(new GMConversation(conv));
      }
    }
    return retConvs;
  }

  public ArrayList<GMConversation> getAllConversations()
  {
    List<GMAConversation> convs = this.chatMgrAdapter.getAllConversations();
    ArrayList retConvs = new ArrayList();
    for (GMAConversation conv : convs) {
      retConvs.add(new GMConversation(conv));
    }
    return retConvs;
  }

  public boolean deleteConversation(String peerUid, boolean deleteMessage)
  {
    if (deleteMessage) {
      GMConversation.MessageCache cache = this.caches.get(peerUid);
      if (cache != null) {
        cache.clear();
      }
    }

    return this.chatMgrAdapter.deleteConversation(peerUid, deleteMessage) == 0;
  }

  public long queryMessageIdBySvrId(long svrMsgId) {
    return this.chatMgrAdapter.queryMsgIdBySvrId(svrMsgId);
  }

  public long queryMessageIdBySvrId(String conversationId, long svrMsgId) {
    GMConversation.MessageCache cache = this.caches.get(conversationId);
    if (cache != null && !cache.isEmpty()) {
      Iterator iterator = cache.getAllMessages().iterator();

      while (iterator.hasNext()) {
        GMMessage message = (GMMessage)iterator.next();
        if (svrMsgId == message.getSvrMsgId()) {
          return message.getMsgId();
        }
      }
    }
    return -1L;
  }

  public void downloadAttachment(GMMessage msg)
  {
    this.chatMgrAdapter.downloadAttachment(msg);
  }

  public void addMessageListener(GMMessageListener msgChangeListener) {
    if ((msgChangeListener != null) && (!this.messageListeners.contains(msgChangeListener))) {
      this.messageListeners.add(msgChangeListener);
    }
  }

  public void removeMessageListener(GMMessageListener msgChangeListener) {
    if (msgChangeListener != null)
      this.messageListeners.remove(msgChangeListener);
  }

  public void addConversationListener(GMConversationListener listener)
  {
    if (!this.conversationListeners.contains(listener)) {
      this.conversationListeners.add(listener);
    }
  }

  public void removeConversationListener(GMConversationListener listener)
  {
    if (listener != null)
      this.conversationListeners.remove(listener);
  }

  void onLogout()
  {
    this.caches.clear();
  }

  synchronized void loadAllConversationsFromDB() {
    this.chatMgrAdapter.getAllConversations();
  }
}
