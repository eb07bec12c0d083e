/*
 * Wraps one native conversation and keeps a Java-side cache of the messages it has loaded. The
 * cache is shared with other wrappers of the same conversation through GMChatManager's caches map,
 * keyed by conversation id. Reads try the cache first, fall back to the native side and add what
 * they load. Writes go to the native side first and then update the cache, so the two stay in
 * step. Lists handed out are copies sorted by ascending message id.
 */
package net.garroria.im.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import net.garroria.im.chat.adapter.GMAConversation;

/**
 * A conversation (one-to-one chat, group or chat room) over the native GMAConversation, with the
 * messages loaded so far kept in a MessageCache that GMChatManager shares by conversation id.
 */
public class GMConversation extends GMBase<GMAConversation> {
    /**
     * Page size of the first load, made when the cache is empty.
     */
    private static final int DEFAULT_LOAD_COUNT = 20;

    public GMConversation(GMAConversation conversation) {
        this.emaObject = conversation;
    }

    /** the messages of this conversation loaded so far, by message id */
    public static class MessageCache {
        /**
         * Ordered by message id; adding a message whose id is already present replaces the old
         * entry.
         */
        private final TreeMap<Long, GMMessage> messages = new TreeMap<Long, GMMessage>();

        public synchronized GMMessage getMessage(long msgId) {
            return messages.get(msgId);
        }

        public synchronized void addMessage(GMMessage msg) {
            // Null messages, such as a native load that found nothing, are skipped so the map
            // never holds null.
            if (msg != null) {
                messages.put(msg.getMsgId(), msg);
            }
        }

        public synchronized void removeMessage(long msgId) {
            messages.remove(msgId);
        }

        public synchronized void clear() {
            messages.clear();
        }

        public synchronized boolean isEmpty() {
            return messages.isEmpty();
        }

        public synchronized Collection<GMMessage> getAllMessages() {
            // Returns a copy, so callers can iterate or sort it while other threads change the
            // cache.
            return new ArrayList<GMMessage>(messages.values());
        }
    }

    public MessageCache getCache() {
        String id = conversationId();
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        // Without a chat manager or an id, this returns a fresh cache that is never stored, so
        // anything added to it is lost after the call.
        if (chatManager == null || id == null) {
            return new MessageCache();
        }
        // Locked so two threads asking for the same id get one shared cache rather than two.
        synchronized (chatManager.caches) {
            MessageCache cache = chatManager.caches.get(id);
            if (cache == null) {
                cache = new MessageCache();
                chatManager.caches.put(id, cache);
            }
            return cache;
        }
    }

    public String conversationId() {
        return emaObject.getConversationId();
    }

    public GMConstant.ConversationType getType() {
        return emaObject.getConversationType();
    }

    public int getUnreadMsgCount() {
        return emaObject.getUnreadMsgCount();
    }

    public void markAllMessagesAsRead() {
        emaObject.markAllMessagesAsRead();
        // The wrapper's unread count is also set to 0, and cached messages get their read flag in
        // memory; messages not yet cached rely on the native call alone.
        emaObject.setUnreadMsgCount(0);
        for (GMMessage msg : getCache().getAllMessages()) {
            msg.setRead(true);
        }
    }

    public void markMessageAsRead(long msgId) {
        emaObject.markMessageAsRead(msgId);
    }

    public boolean isEmpty() {
        return emaObject.isEmpty();
    }

    public String getExtField() {
        return emaObject.getExt();
    }

    public void setExtField(String ext) {
        emaObject.setExt(ext);
        // Sets the field on the native object and then calls updateExt with the same string.
        emaObject.updateExt(ext);
    }

    /** the newest message: the newest cached one, else the native side's */
    public GMMessage getLastMessage() {
        List<GMMessage> cached = sorted(getCache().getAllMessages());
        if (!cached.isEmpty()) {
            GMMessage last = cached.get(cached.size() - 1);
            GMMessage latest = emaObject.latestMessage();
            // If the cache's newest id is 50 and the native latest is 52, the native message is
            // returned; with 48 or null, the cached one wins.
            if (latest == null || latest.getMsgId() <= last.getMsgId()) {
                return last;
            }
            return latest;
        }
        return emaObject.latestMessage();
    }

    public GMMessage getLastReceivedMessage() {
        return emaObject.latestMessageFromOthers();
    }

    public GMMessage getMessage(long msgId) {
        GMMessage msg = getCache().getMessage(msgId);
        if (msg == null) {
            // On a miss the message is loaded from the native side and cached; a null result is
            // not cached, so the next call asks the native side again.
            msg = emaObject.loadMessage(msgId);
            getCache().addMessage(msg);
        }
        return msg;
    }

    /** the messages loaded so far, oldest first; the newest page is loaded when none is */
    public List<GMMessage> getAllMessages() {
        MessageCache cache = getCache();
        // The newest page is fetched only when the cache holds nothing. Once any message is
        // cached, even a single appended one, this returns the cache alone. The start id -1 and UP
        // go to the native load as they are.
        if (cache.isEmpty()) {
            List<GMMessage> list = emaObject.loadMoreMessages(-1L, DEFAULT_LOAD_COUNT,
                    GMConstant.ConversationDirection.UP.getValue());
            if (list != null) {
                for (GMMessage msg : list) {
                    cache.addMessage(msg);
                }
            }
        }
        return sorted(cache.getAllMessages());
    }

    /** count messages older than startMsgId, oldest first; they join the cache */
    public List<GMMessage> loadMoreMsgFromDB(long startMsgId, int count) {
        List<GMMessage> list = emaObject.loadMoreMessages(startMsgId, count,
                GMConstant.ConversationDirection.UP.getValue());
        // A null native result becomes an empty list, so callers need no null check.
        if (list == null) {
            return new ArrayList<GMMessage>();
        }
        MessageCache cache = getCache();
        for (GMMessage msg : list) {
            cache.addMessage(msg);
        }
        // Returns the native list in the order it arrived, while the same messages also join the
        // cache that getAllMessages sorts.
        return list;
    }

    public List<GMMessage> searchMsgWithType(GMConstant.MsgBodyType type, long backId, int count, long endMsgId,
                                             GMConstant.ConversationDirection direction) {
        // Search results go straight back to the caller and are not added to the cache.
        return emaObject.searchMessagesWithType(type.getValue(), backId, count, endMsgId, direction.getValue());
    }

    public List<GMMessage> searchMsgWithKeyword(String keyword, long endId, int page, long startId,
                                                GMConstant.ConversationDirection direction) {
        return emaObject.searchMessagesWithKeyword(keyword, endId, page, startId, direction.getValue());
    }

    public void appendMessage(GMMessage msg) {
        emaObject.appendMessage(msg);
        // The native side is written before the cache, the same order that updateMessage,
        // removeMessage and clearAllMessages follow.
        getCache().addMessage(msg);
    }

    public int updateMessage(GMMessage msg) {
        // The native result code is returned, but the cache takes the message whatever that code
        // is.
        int result = emaObject.updateMessage(msg);
        getCache().addMessage(msg);
        return result;
    }

    public void removeMessage(long msgId) {
        emaObject.removeMessage(msgId);
        getCache().removeMessage(msgId);
    }

    public void clearAllMessages() {
        emaObject.clearAllMessages();
        getCache().clear();
    }

    private static List<GMMessage> sorted(Collection<GMMessage> messages) {
        List<GMMessage> list = new ArrayList<GMMessage>(messages);
        Collections.sort(list, new Comparator<GMMessage>() {
            @Override
            public int compare(GMMessage a, GMMessage b) {
                // Compares ids directly instead of subtracting them, since the difference of two
                // longs can overflow an int result; equal ids give 0.
                return a.getMsgId() < b.getMsgId() ? -1 : (a.getMsgId() == b.getMsgId() ? 0 : 1);
            }
        });
        return list;
    }
}
