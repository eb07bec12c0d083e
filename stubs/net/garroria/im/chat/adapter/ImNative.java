/*
 * Stand-in for the state and the service side of the IM client's native library libimclient.so
 * (not served). The stand-in library (stubs/native/imclient, built for the machine) forwards every
 * native method of net.garroria.im here as call("Class.method", self, args). It keeps what is sent,
 * in memory: conversations and their messages, chat rooms and their members, switches; and it
 * answers the callbacks that the Java side waits for (login, send results, chat-room tasks) on its
 * own thread, as the native side does. Login checks the uid and ticket with the server stand-in
 * (api "imLogin") when the quavivio.server setting names one.
 */
package net.garroria.im.chat.adapter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.garroria.im.GMError;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatroomMemberInfo;
import net.garroria.im.chat.GMClientCallbackJni;
import net.garroria.im.chat.GMCmdMessageBody;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTaskResult;
import net.garroria.im.chat.GMTextMessageBody;

public final class ImNative {
    /** delay of the answers that the Java side parks by task id before they can arrive */
    private static final long ANSWER_DELAY_MS = 20;

    static final class Conversation {
        final String id;
        int type;
        String ext;
        int unread;
        final List<GMMessage> messages = new ArrayList<GMMessage>();

        Conversation(String id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    static final class Room {
        GMChatRoom info;
        final Map<Long, GMChatroomMemberInfo> members = new LinkedHashMap<Long, GMChatroomMemberInfo>();
        boolean push = true;
    }

    private static final Object lock = new Object();
    private static final ScheduledExecutorService answers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "imclient");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());
    private static final AtomicInteger tasks = new AtomicInteger(1);
    private static final AtomicInteger seqs = new AtomicInteger(1);
    private static final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private static final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    private static final List<GMAChatManagerListener> chatListeners = new ArrayList<GMAChatManagerListener>();
    private static final Map<Integer, Boolean> switches = new HashMap<Integer, Boolean>();
    private static final Set<Long> forbidMainpage = new HashSet<Long>();
    private static volatile GMAChatRoomManagerListener roomListener;
    private static volatile long uid = -1;
    private static volatile boolean anonymous;
    /** uids the ticket check refused (tests) */
    public static final List<Long> refused = Collections.synchronizedList(new ArrayList<Long>());

    private ImNative() {
    }

    /** the entry of every native method; self is the adapter object (the class for static ones) */
    public static Object call(String name, Object self, Object[] args) throws Exception {
        Object r = answer(name, self, args);
        // Every native method with no case in answer, or whose case returns null, goes to
        // defaultOf. So a method this stub does not model still returns without error, but does
        // none of its work: no state changes and no callback follows.
        return r != null ? r : defaultOf(name, self);
    }

    /** what an unhandled native method answers: 0, false, an empty list or a "not implemented" task */
    private static Object defaultOf(String name, Object self) {
        Class<?> cls = self instanceof Class ? (Class<?>) self : self.getClass();
        String method = name.substring(name.indexOf('.') + 1);
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method)) {
                    Class<?> t = m.getReturnType();
                    if (t == List.class) {
                        return new ArrayList<Object>();
                    }
                    if (t == GMTaskResult.class) {
                        GMTaskResult result = new GMTaskResult();
                        result.setErrCode(GMError.ERROR_NOT_IMPLEMENTED);
                        return result;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    private static void later(Runnable r) {
        answers.schedule(r, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private static GMTaskResult task(int error) {
        GMTaskResult result = new GMTaskResult();
        result.setErrCode(error);
        result.setTaskId(tasks.getAndIncrement());
        return result;
    }

    private static Object answer(String name, Object self, Object[] a) throws Exception {
        switch (name) {
            // ------------------------------------------------------------ client
            case "GMMessage.createMsgId":
                return msgIds.incrementAndGet();
            case "GMABase._hashCode":
                return System.identityHashCode(self);
            case "GMAClient.nativeLogin":
                return login((Long) a[0], (String) a[1]);
            case "GMAClient.nativeLoginAnoymous":
                anonymous = true;
                uid = -(Math.abs(msgIds.get() % 1000000L) + 1);
                later(() -> {
                    GMClientCallbackJni.onLoginAnoymous(0);
                    GMClientCallbackJni.connectionStateDidChange(GMConstant.ConnectionState.CONNECTED.getValue());
                });
                return 0;
            case "GMAClient.nativeLogout":
                uid = -1;
                anonymous = false;
                later(() -> GMClientCallbackJni.connectionStateDidChange(GMConstant.ConnectionState.DISCONNECTED.getValue()));
                return 0;
            case "GMAClient.nativeHasLogin":
                return uid != -1;
            case "GMAClient.nativeIsAnoymous":
                return anonymous;
            case "GMAClient.nativeGetAnoymousUser": {
                if (!anonymous) {
                    return null;
                }
                GMChatroomMemberInfo info = new GMChatroomMemberInfo();
                info.setUid(uid);
                info.setNickname("游客");
                return info;
            }
            case "GMAClient.nativeGetPushNotificationSwitch":
                return switchOf((Integer) a[0]);
            case "GMAClient.nativeGetPushNotificationSwitchFromServer": {
                final int type = (Integer) a[0];
                final GMTaskResult t = task(0);
                later(() -> GMClientCallbackJni.onGetPushServiceEnableFromServerRsp(t.getTaskId(), type, switchOf(type), 0));
                return t;
            }
            case "GMAClient.nativeSetPushNotificationSwitchToServer": {
                synchronized (lock) {
                    switches.put((Integer) a[0], (Boolean) a[1]);
                }
                final GMTaskResult t = task(0);
                later(() -> GMClientCallbackJni.onSetPushNotificationSwitchToServerRsp(t.getTaskId(), 0));
                return t;
            }
            case "GMAClient.nativeUpdateGPSInfo": {
                final int type = (Integer) a[0];
                final GMTaskResult t = task(0);
                // No position is sent anywhere. After the delay the callback always reports
                // success and passes the fixed 60 as its last value, whatever was given.
                later(() -> GMClientCallbackJni.onUpdateGPSInfoRsp(t.getTaskId(), 0, type, 60));
                return t;
            }
            // ------------------------------------------------------------ chat manager
            case "GMAChatManager.nativeAddListener":
                synchronized (lock) {
                    if (!chatListeners.contains(a[0])) {
                        chatListeners.add((GMAChatManagerListener) a[0]);
                    }
                }
                return null;
            case "GMAChatManager.nativeRemoveListener":
                synchronized (lock) {
                    chatListeners.remove(a[0]);
                }
                return null;
            case "GMAChatManager.nativeClearListeners":
                synchronized (lock) {
                    chatListeners.clear();
                }
                return null;
            case "GMAChatManager.nativeGetConversation":
                synchronized (lock) {
                    Conversation c = conversations.get((String) a[0]);
                    if (c == null && (Boolean) a[2]) {
                        c = new Conversation((String) a[0], (Integer) a[1]);
                        conversations.put(c.id, c);
                    }
                    return c == null ? null : adapterOf(c);
                }
            case "GMAChatManager.nativeGetAllConversations":
                synchronized (lock) {
                    List<GMAConversation> list = new ArrayList<GMAConversation>();
                    for (Conversation c : conversations.values()) {
                        list.add(adapterOf(c));
                    }
                    return list;
                }
            case "GMAChatManager.nativeDeleteConversation":
                synchronized (lock) {
                    return conversations.remove((String) a[0]) != null ? 0 : GMError.ERROR_INVALID_PARA;
                }
            case "GMAChatManager.nativeDeleteConversations":
                synchronized (lock) {
                    for (String id : (String[]) a[0]) {
                        conversations.remove(id);
                    }
                    return 0;
                }
            case "GMAChatManager.nativeSendMessage":
            case "GMAChatManager.nativeResendMessage":
                return send((GMMessage) a[0], name.endsWith("nativeResendMessage"));
            case "GMAChatManager.nativeQueryMsgIdBySvrId":
                synchronized (lock) {
                    for (Conversation c : conversations.values()) {
                        for (GMMessage m : c.messages) {
                            if (m.getSvrMsgId() == (Long) a[0]) {
                                return m.getMsgId();
                            }
                        }
                    }
                    return -1L;
                }
            case "GMAChatManager.nativeDownloadAttachment": {
                final GMMessage msg = (GMMessage) a[0];
                // Nothing is downloaded. After the delay each chat listener is told that the
                // attachment status changed, with 0, for any message.
                later(() -> {
                    for (GMAChatManagerListener l : chatListeners()) {
                        l.onMessageAttachmentsStatusChanged(msg, 0);
                    }
                });
                return 0;
            }
            case "GMAChatManager.nativeSendReadAckForMessage":
                ((GMMessage) a[0]).setReadAcked(true);
                return null;
            // ------------------------------------------------------------ conversation
            case "GMAConversation.nativeLoadMessageWithId":
                synchronized (lock) {
                    return find(conv(self), (Long) a[0]);
                }
            case "GMAConversation.nativeLoadMessagesStartFromId":
                synchronized (lock) {
                    return page(conv(self), null, null, (Long) a[0], (Integer) a[1], -1, (Integer) a[2]);
                }
            case "GMAConversation.nativeSearchMessagesWithType":
                synchronized (lock) {
                    return page(conv(self), (Integer) a[0], null, (Long) a[1], (Integer) a[2], (Long) a[3], (Integer) a[4]);
                }
            case "GMAConversation.nativeSearchMessagesWithKeyword":
                synchronized (lock) {
                    return page(conv(self), null, (String) a[0], (Long) a[3], Integer.MAX_VALUE, (Long) a[1], (Integer) a[4]);
                }
            case "GMAConversation.nativeSearchMessagesFrom":
                synchronized (lock) {
                    List<GMMessage> list = new ArrayList<GMMessage>();
                    Conversation c = conv(self);
                    if (c != null) {
                        for (GMMessage m : c.messages) {
                            if (m.getTimestamp() <= (Long) a[1] && list.size() < (Integer) a[2]) {
                                list.add(m);
                            }
                        }
                    }
                    return list;
                }
            case "GMAConversation.nativeMarkAllMessagesAsRead":
                synchronized (lock) {
                    Conversation c = conv(self);
                    if (c != null) {
                        c.unread = 0;
                        for (GMMessage m : c.messages) {
                            m.setRead(true);
                        }
                    }
                    return 0;
                }
            case "GMAConversation.nativeMarkMessageAsReadWithId":
                synchronized (lock) {
                    GMMessage m = find(conv(self), (Long) a[0]);
                    if (m != null && !m.isRead()) {
                        m.setRead(true);
                        conv(self).unread = Math.max(0, conv(self).unread - 1);
                    }
                    return 0;
                }
            case "GMAConversation.nativeAppendMessage":
            case "GMAConversation.nativeUpdateMessageChange":
                synchronized (lock) {
                    Conversation c = conv(self);
                    if (c == null) {
                        return GMError.ERROR_INVALID_PARA;
                    }
                    store(c, (GMMessage) a[0]);
                    return 0;
                }
            case "GMAConversation.nativeDeleteMessageWithId":
                synchronized (lock) {
                    Conversation c = conv(self);
                    GMMessage m = find(c, (Long) a[0]);
                    if (m == null) {
                        return GMError.ERROR_INVALID_PARA;
                    }
                    c.messages.remove(m);
                    return 0;
                }
            case "GMAConversation.nativeDeleteAllMessages":
                synchronized (lock) {
                    Conversation c = conv(self);
                    if (c != null) {
                        c.messages.clear();
                        c.unread = 0;
                    }
                    return 0;
                }
            case "GMAConversation.nativeUpdateExt":
                synchronized (lock) {
                    Conversation c = conv(self);
                    if (c != null) {
                        c.ext = (String) a[0];
                    }
                    return 0;
                }
            case "GMAConversation.nativeLastReceivedMessage":
                synchronized (lock) {
                    Conversation c = conv(self);
                    if (c != null) {
                        for (int i = c.messages.size() - 1; i >= 0; i--) {
                            if (c.messages.get(i).getDirection() == GMConstant.MsgDirection.RECEIVE) {
                                return c.messages.get(i);
                            }
                        }
                    }
                    return null;
                }
            // ------------------------------------------------------------ chat rooms
            case "GMAChatRoomManager.nativeSetListener":
                roomListener = (GMAChatRoomManagerListener) a[0];
                return null;
            default:
                if (name.startsWith("GMAChatRoomManager.")) {
                    return room(name.substring(name.indexOf('.') + 1), a);
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- login

    private static int login(long id, String ticket) {
        if (id <= 0 || ticket == null || ticket.isEmpty() || !ticketValid(id, ticket)) {
            refused.add(id);
            return GMError.ERROR_USER_AUTHENTICATION_FAILED;
        }
        uid = id;
        anonymous = false;
        later(() -> {
            GMClientCallbackJni.onLogin(0);
            GMClientCallbackJni.connectionStateDidChange(GMConstant.ConnectionState.CONNECTED.getValue());
        });
        return 0;
    }

    /** asks the server stand-in (api imLogin) whether the ticket is this uid's; no server: any ticket */
    private static boolean ticketValid(long id, String ticket) {
        String server = System.getProperty("quavivio.server");
        if (server == null || server.isEmpty()) {
            // With no quavivio.server property, any non-empty ticket for a positive uid logs in.
            // No check of the ticket is made.
            return true;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + "/api/imLogin").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("uid=" + id + "&ticket=" + URLEncoder.encode(ticket, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return body.replace(" ", "").contains("\"status\":1");
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean switchOf(int type) {
        synchronized (lock) {
            Boolean on = switches.get(type);
            return on == null || on;
        }
    }

    // ---------------------------------------------------------------- messages

    private static List<GMAChatManagerListener> chatListeners() {
        synchronized (lock) {
            return new ArrayList<GMAChatManagerListener>(chatListeners);
        }
    }

    private static GMAConversation adapterOf(Conversation c) {
        GMAConversation conv = new GMAConversation();
        conv.setConversationId(c.id);
        conv.setIntConversationType(c.type);
        conv.setUnreadMsgCount(c.unread);
        conv.setEmpty(c.messages.isEmpty());
        conv.setMsg(c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1));
        conv.setExt(c.ext);
        return conv;
    }

    private static Conversation conv(Object self) {
        return conversations.get(((GMAConversation) self).getConversationId());
    }

    private static GMMessage find(Conversation c, long msgId) {
        if (c != null) {
            for (GMMessage m : c.messages) {
                if (m.getMsgId() == msgId) {
                    return m;
                }
            }
        }
        return null;
    }

    /** keeps the message in its conversation, in message-id order, replacing one with its id */
    private static void store(Conversation c, GMMessage msg) {
        GMMessage old = find(c, msg.getMsgId());
        if (old != null) {
            c.messages.set(c.messages.indexOf(old), msg);
            return;
        }
        int i = c.messages.size();
        while (i > 0 && c.messages.get(i - 1).getMsgId() > msg.getMsgId()) {
            i--;
        }
        c.messages.add(i, msg);
    }

    /**
     * Messages of the conversation next to fromId: older ones (direction UP, the newest count of
     * them) or newer ones (DOWN), oldest first; fromId <= 0 starts at the newest. toId > 0 bounds the
     * other end.
     */
    private static List<GMMessage> page(Conversation c, Integer bodyType, String keyword, long fromId, int count,
                                        long toId, int direction) {
        List<GMMessage> list = new ArrayList<GMMessage>();
        if (c == null || count <= 0) {
            return list;
        }
        boolean up = direction == GMConstant.ConversationDirection.UP.getValue();
        for (GMMessage m : c.messages) {
            long id = m.getMsgId();
            boolean inRange = up ? (fromId <= 0 || id < fromId) && (toId <= 0 || id > toId)
                    : id > fromId && (toId <= 0 || id < toId);
            if (!inRange || (bodyType != null && m.getBodyType().getValue() != bodyType)) {
                continue;
            }
            if (keyword != null && !(m.getMsgBody() instanceof GMTextMessageBody
                    && String.valueOf(((GMTextMessageBody) m.getMsgBody()).getText()).contains(keyword))) {
                continue;
            }
            list.add(m);
        }
        if (list.size() > count) {
            list = up ? new ArrayList<GMMessage>(list.subList(list.size() - count, list.size()))
                    : new ArrayList<GMMessage>(list.subList(0, count));
        }
        return list;
    }

    /**
     * No message leaves the process. A send only checks login and, for the three room types, that
     * the sender is a member of the room. It then marks the message sent, uses its msg id as its
     * server id and keeps it locally. No other user receives it; receive has to be called to
     * simulate incoming mail.
     */
    private static int send(final GMMessage msg, final boolean resend) {
        final int error;
        synchronized (lock) {
            GMConstant.ConversationType type = msg.getChatType();
            boolean room = type == GMConstant.ConversationType.CHATROOM || type == GMConstant.ConversationType.CLASSICROOM
                    || type == GMConstant.ConversationType.CAROLVOICEROOM;
            if (uid == -1) {
                error = GMError.ERROR_USER_NOT_LOGIN;
            } else if (room && !(rooms.containsKey(msg.getTo()) && rooms.get(msg.getTo()).members.containsKey(uid))) {
                error = GMError.ERROR_CHATROOM_NOT_JOINED;
            } else {
                error = 0;
            }
            msg.setStatus(error == 0 ? GMConstant.MsgStatus.SUCCESSED : GMConstant.MsgStatus.FAILED);
            if (error == 0) {
                msg.setSvrMsgId(msg.getMsgId());
                msg.setRead(true);
                Conversation c = conversations.get(msg.getConversationId());
                if (c == null) {
                    c = new Conversation(msg.getConversationId(), type.getValue());
                    conversations.put(c.id, c);
                }
                if (msg.getBodyType() != GMConstant.MsgBodyType.CMD) {
                    store(c, msg);
                }
            }
        }
        final int seq = seqs.getAndIncrement();
        later(() -> {
            for (GMAChatManagerListener l : chatListeners()) {
                if (resend) {
                    l.onResendMsgRsp(seq, msg, error);
                } else {
                    l.onSendMsgRsp(seq, msg, error);
                }
                l.onMessageStatusChanged(msg, error);
                l.onUpdateConversationList(null);
            }
        });
        return 0;
    }

    /**
     * A message from someone else arrives: it joins its conversation (unread) and the chat
     * listeners get it (command messages go to onReceiveCmdMessages and are not kept).
     */
    public static void receive(final GMMessage msg) {
        final boolean cmd = msg.getBodyType() == GMConstant.MsgBodyType.CMD;
        synchronized (lock) {
            msg.setStatus(GMConstant.MsgStatus.SUCCESSED);
            if (!cmd) {
                Conversation c = conversations.get(msg.getConversationId());
                if (c == null) {
                    c = new Conversation(msg.getConversationId(), msg.getChatType().getValue());
                    conversations.put(c.id, c);
                }
                store(c, msg);
                c.unread++;
            }
        }
        later(() -> {
            List<GMMessage> list = new ArrayList<GMMessage>();
            list.add(msg);
            for (GMAChatManagerListener l : chatListeners()) {
                if (cmd) {
                    l.onReceiveCmdMessages(list);
                } else {
                    l.onReceiveMessages(list);
                    l.onUpdateConversationList(null);
                }
            }
        });
    }

    /** a member's command message in a chat room, delayMs later (a device's notice in its voice room) */
    public static void roomCommand(final long roomId, final long from, final String content, long delayMs) {
        answers.schedule(() -> {
            GMMessage msg = GMMessage.createReceiveMessage(from, GMConstant.MsgBodyType.CMD);
            msg.setTo(roomId);
            msg.setChatType(GMConstant.ConversationType.CAROLVOICEROOM);
            msg.setMsgBody(new GMCmdMessageBody(content));
            receive(msg);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    // ---------------------------------------------------------------- chat rooms

    /** another user, memberUid, joins the room under nick; the room's members hear of it */
    public static void memberJoins(final long roomId, long memberUid, String nick) {
        final GMAChatRoomManagerListener l = roomListener;
        final GMChatroomMemberInfo member = new GMChatroomMemberInfo();
        member.setUid(memberUid);
        member.setNickname(nick);
        synchronized (lock) {
            Room r = roomOf(roomId, true);
            if (r.members.isEmpty()) {
                r.info.setOwner(memberUid);
            }
            r.members.put(memberUid, member);
            refresh(r);
        }
        if (l != null) {
            later(() -> l.onUserJoinChatroom(roomId, Collections.singletonList(member)));
        }
    }

    private static Room roomOf(long id, boolean create) {
        Room r = rooms.get(id);
        if (r == null && create) {
            r = new Room();
            r.info = new GMChatRoom("聊天室" + id);
            r.info.setChatroomId(id);
            r.info.setModeType(GMConstant.ChatroomMode.NORMAL);
            r.info.setMaxOccupantsCount(500);
            rooms.put(id, r);
        }
        return r;
    }

    private static GMChatroomMemberInfo self(String nick, String avatar) {
        GMChatroomMemberInfo me = new GMChatroomMemberInfo();
        me.setUid(uid);
        me.setNickname(nick);
        me.setAvatar(avatar);
        return me;
    }

    private static void refresh(Room r) {
        r.info.setOccupantsCount(r.members.size());
        r.info.setPushEnable(r.push);
        r.info.setMemberList(new ArrayList<GMChatroomMemberInfo>(r.members.values()));
        r.info.setPermissionType(!r.members.containsKey(uid) ? GMConstant.PermissionType.NONE
                : r.info.getOwner() == uid ? GMConstant.PermissionType.OWNER : GMConstant.PermissionType.MEMBER);
    }

    private static Object room(String method, final Object[] a) throws Exception {
        final GMAChatRoomManagerListener l = roomListener;
        synchronized (lock) {
            switch (method) {
                case "nativeInit":
                    return null;
                case "nativeGetChatroomInfoFromDB": {
                    Room r = roomOf((Long) a[0], false);
                    return r == null ? null : r.info;
                }
                case "nativeIsInChatroom": {
                    Room r = roomOf((Long) a[0], false);
                    return r != null && r.members.containsKey((Long) a[1]);
                }
                case "nativeGetChatroomMemberListFromDB": {
                    Room r = roomOf((Long) a[0], false);
                    return r == null ? new ArrayList<GMChatroomMemberInfo>() : new ArrayList<GMChatroomMemberInfo>(r.members.values());
                }
                case "nativeIsPushServiceEnable": {
                    Room r = roomOf((Long) a[0], false);
                    return r == null || r.push;
                }
                case "nativeIsForbidenViewMainpage":
                    return forbidMainpage.contains((Long) a[0]);
                case "nativeGetChatroomMemberInfo": {
                    Room r = roomOf((Long) a[0], false);
                    GMTaskResult t = new GMTaskResult();
                    GMChatroomMemberInfo m = r == null ? null : r.members.get((Long) a[1]);
                    t.setErrCode(m == null ? GMError.ERROR_USER_NOT_FOUND : 0);
                    t.setMemberInfo(m);
                    return t;
                }
                default:
                    break;
            }
            if (uid == -1) {
                GMTaskResult t = new GMTaskResult();
                t.setErrCode(GMError.ERROR_USER_NOT_LOGIN);
                return t;
            }
            final GMTaskResult t = task(0);
            final int id = t.getTaskId();
            switch (method) {
                case "nativeJoinChatRoom": {
                    final Room r = roomOf((Long) a[0], true);
                    final GMChatroomMemberInfo me = self((String) a[3], (String) a[4]);
                    if (r.members.isEmpty()) {
                        r.info.setOwner(uid);
                    }
                    r.members.put(uid, me);
                    refresh(r);
                    String convId = String.valueOf(r.info.getChatroomId());
                    if (!conversations.containsKey(convId)) {
                        conversations.put(convId, new Conversation(convId, GMConstant.ConversationType.CHATROOM.getValue()));
                    }
                    later(() -> {
                        l.onJoinChatroom(0, r.info, id);
                        l.onUserJoinChatroom(r.info.getChatroomId(), Collections.singletonList(me));
                    });
                    return t;
                }
                case "nativeCreateChatroomWithSubject": {
                    // Room ids are made locally. For example, with 3 rooms kept the first id tried
                    // is 100004, raised while taken, so an id is never shared with another
                    // process.
                    long roomId = 100000L + rooms.size() + 1;
                    while (rooms.containsKey(roomId)) {
                        roomId++;
                    }
                    final Room r = roomOf(roomId, true);
                    r.info.setIntModeType((Integer) a[0]);
                    r.info.setSubject((String) a[1]);
                    GMChatroomMemberInfo owner = (GMChatroomMemberInfo) a[2];
                    r.info.setOwner(uid);
                    r.info.setLatitude((Double) a[3]);
                    r.info.setLongitude((Double) a[4]);
                    r.info.setDescription((String) a[7]);
                    r.info.setMaxOccupantsCount((Integer) a[8]);
                    r.members.put(uid, owner != null ? owner : self(null, null));
                    refresh(r);
                    later(() -> l.onCreateChatroomWithSubject(0, r.info, id));
                    return t;
                }
                case "nativeLeaveChatRoom": {
                    final Room r = roomOf((Long) a[0], false);
                    final int error = r != null && r.members.remove(uid) != null ? 0 : GMError.ERROR_CHATROOM_NOT_JOINED;
                    if (r != null) {
                        refresh(r);
                    }
                    later(() -> l.onLeaveChatroom(error, id));
                    return t;
                }
                case "nativeDestroyChatroom": {
                    Room r = roomOf((Long) a[0], false);
                    final int error = r == null ? GMError.ERROR_CHATROOM_NOT_EXIST
                            : r.info.getOwner() != uid ? GMError.ERROR_CHATROOM_PERMISSION_DENIED : 0;
                    if (error == 0) {
                        rooms.remove((Long) a[0]);
                    }
                    later(() -> l.onDestroyChatroom(error, id));
                    return t;
                }
                case "nativeGetChatroomSpecificationFromServerWithId": {
                    final Room r = roomOf((Long) a[0], false);
                    if (r != null) {
                        refresh(r);
                    }
                    later(() -> l.onGetChatroomSpecificationFromServerWithId(r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0,
                            r == null ? null : r.info, id));
                    return t;
                }
                case "nativeGetChatroomMemberListFromServerWithId": {
                    Room r = roomOf((Long) a[0], false);
                    List<GMChatroomMemberInfo> all = r == null ? new ArrayList<GMChatroomMemberInfo>()
                            : new ArrayList<GMChatroomMemberInfo>(r.members.values());
                    final int[] next = new int[1];
                    final List<GMChatroomMemberInfo> page = slice(all, (Integer) a[1], (Integer) a[2], next);
                    final int error = r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0;
                    later(() -> l.onGetChatroomMemberListFromServerWithId(error, page, next[0], id));
                    return t;
                }
                case "nativeGetChatroomsFromServerWithPage":
                case "nativeGetJoinedChatroomsFromServerWithPage": {
                    final boolean joined = method.contains("Joined");
                    List<GMChatRoom> all = new ArrayList<GMChatRoom>();
                    for (Room r : rooms.values()) {
                        if (!joined || r.members.containsKey(uid)) {
                            all.add(r.info);
                        }
                    }
                    final int[] next = new int[1];
                    final List<GMChatRoom> page = slice(all, (Integer) a[0], (Integer) a[1], next);
                    later(() -> {
                        if (joined) {
                            l.onGetJoinedChatroomsFromServerWithPage(0, next[0], page, id);
                        } else {
                            l.onGetChatroomFromServerWithPage(0, next[0], page, id);
                        }
                    });
                    return t;
                }
                case "nativeGetPushServiceEnableFromServer": {
                    final Room r = roomOf((Long) a[0], false);
                    later(() -> l.onGetPushServiceEnableFromServer(r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0,
                            r == null ? null : r.info, r == null || r.push, id));
                    return t;
                }
                case "nativeUpdatePushService": {
                    final Room r = roomOf((Long) a[0], false);
                    if (r != null) {
                        r.push = (Boolean) a[1];
                        refresh(r);
                    }
                    later(() -> l.onUpdatePushService(r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0, r == null ? null : r.info, id));
                    return t;
                }
                case "nativeSetForbidViewMainpage": {
                    final Room r = roomOf((Long) a[1], false);
                    if ((Boolean) a[0]) {
                        forbidMainpage.add((Long) a[1]);
                    } else {
                        forbidMainpage.remove((Long) a[1]);
                    }
                    later(() -> l.onSetForbidViewMainpageRsp(0, r == null ? null : r.info, id));
                    return t;
                }
                case "nativeGetForbidenViewMainpageFromServer": {
                    final Room r = roomOf((Long) a[0], false);
                    final boolean forbid = forbidMainpage.contains((Long) a[0]);
                    later(() -> l.onGetForbidViewMainpageFromServer(0, r == null ? null : r.info, forbid, id));
                    return t;
                }
                case "nativeUpdateSubject":
                case "nativeUpdateDescription": {
                    final Room r = roomOf((Long) a[0], false);
                    if (r != null && method.equals("nativeUpdateSubject")) {
                        r.info.setSubject((String) a[1]);
                    } else if (r != null) {
                        r.info.setDescription((String) a[1]);
                    }
                    final int error = r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0;
                    later(() -> {
                        if (method.equals("nativeUpdateSubject")) {
                            l.onUpdateSubject(error, r == null ? null : r.info, id);
                        } else {
                            l.onUpdateDescription(error, r == null ? null : r.info, id);
                        }
                    });
                    return t;
                }
                default: {
                    // admin, mute, block, remove, owner, nickname: answered as done, with the room
                    final Room r = a.length > 0 && a[0] instanceof Long ? roomOf((Long) a[0], false) : null;
                    final String answer = "on" + method.substring("native".length())
                            .replace("Unmute", "UnMute").replace("Unblock", "UnBlock");
                    final Method m = findRoomAnswer(answer);
                    if (m == null) {
                        t.setErrCode(GMError.ERROR_NOT_IMPLEMENTED);
                        return t;
                    }
                    if (r != null && method.equals("nativeRemoveMember")) {
                        r.members.remove((Long) a[1]);
                        refresh(r);
                    }
                    later(() -> {
                        try {
                            m.invoke(l, r == null ? GMError.ERROR_CHATROOM_NOT_EXIST : 0, r == null ? null : r.info, id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    return t;
                }
            }
        }
    }

    private static Method findRoomAnswer(String name) {
        for (Method m : GMAChatRoomManagerListener.class.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals(name) && p.length == 3 && p[1] == GMChatRoom.class) {
                return m;
            }
        }
        return null;
    }

    /** page `page` (from 0; also the position a caller got as nextPos) of size items; next = -1 at the end */
    private static <T> List<T> slice(List<T> all, int page, int size, int[] next) {
        if (size <= 0) {
            size = all.size() == 0 ? 1 : all.size();
        }
        int from = Math.max(0, page) * size;
        int to = Math.min(all.size(), from + size);
        next[0] = to < all.size() ? page + 1 : -1;
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
    }

    /** forgets every conversation, room and login (tests) */
    public static void reset() {
        synchronized (lock) {
            conversations.clear();
            rooms.clear();
            switches.clear();
            forbidMainpage.clear();
            refused.clear();
            uid = -1;
            anonymous = false;
        }
    }
}
