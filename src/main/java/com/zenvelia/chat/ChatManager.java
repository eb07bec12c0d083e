/*
 * Holds one process-wide ChatManager that starts the GMClient once, registers a MessageDispatcher
 * as its message listener, and keeps the ChatEventListeners that the dispatcher is built with.
 * login always runs init first, so callers need not order the two. Attachment downloads for
 * incoming images and voice run one by one on a single background thread. Blacklist and chat-room
 * requests go through the client's managers with PageCallback and RoomCallback as their callbacks.
 * Notifier posts one replaceable notification that reopens the app.
 */
package com.zenvelia.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quavivio.app.util.NotificationChannels;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.garroria.im.GMCallBack;
import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMOptions;

/**
 * The app's side of the IM client: starts and logs in GMClient, dispatches its message events to
 * the screens' ChatEventListeners (MessageDispatcher), loads chat rooms and pages, downloads
 * attachments, and notifies new messages while the app is in the background.
 */
public class ChatManager {
    /**
     * Blacklist page size; loadPage turns an offset into a page index by dividing by it.
     */
    public static final int PAGE_SIZE = 100;
    private static final int NOTIFY_ID = 0x1e0;
    private static ChatManager instance;

    Context context;
    /**
     * Copy-on-write, so a listener can add or remove itself while the list is being iterated
     * without a ConcurrentModificationException; an iteration sees the list as it was when it
     * began.
     */
    final List<ChatEventListener> listeners = new CopyOnWriteArrayList<ChatEventListener>();
    /**
     * Offset of the blacklist page most recently requested, set by loadPage before the request
     * goes out.
     */
    int offset;
    /**
     * One worker thread: attachment downloads run off the caller's thread, one at a time, in the
     * order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private MessageDispatcher dispatcher;
    private Notifier notifier;

    /** a chat room's specification arrived */
    public interface ChatRoomListener {
        void onRoomLoaded(long roomId, net.garroria.im.chat.GMChatRoom room, List items);
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** starts the IM client once and listens to its messages */
    public synchronized void init(Context context) {
        // A non-null context marks the client as started, so repeated calls, including those from
        // login, do nothing.
        if (this.context != null) {
            return;
        }
        // Keeps the application context, which lives as long as the process, rather than the
        // context the caller passed.
        this.context = context.getApplicationContext();
        GMClient client = GMClient.getInstance();
        client.init(this.context, new GMOptions());
        dispatcher = new MessageDispatcher(this);
        GMChatManager chatManager = client.chatManager();
        // With no chat manager from the client, no dispatcher is registered and no message events
        // reach the listeners.
        if (chatManager != null) {
            chatManager.addMessageListener(dispatcher);
        }
    }

    public boolean isInited() {
        return context != null;
    }

    /** logs the user in with the community uid and ticket */
    public void login(Context context, long uid, String ticket, GMCallBack callback) {
        // init returns at once when already done, so every login can call it.
        init(context);
        GMClient.getInstance().login(uid, ticket, callback);
    }

    public void logout() {
        // Before init the client was never started, so there is nothing to log out.
        if (context != null) {
            GMClient.getInstance().logout(true, null);
        }
    }

    public void addListener(ChatEventListener listener) {
        // Null and duplicates are ignored, so a screen added twice still gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatEventListener listener) {
        listeners.remove(listener);
    }

    /** no listener gets an empty batch */
    boolean isIgnored(List<GMMessage> messages) {
        return messages == null || messages.isEmpty();
    }

    /** fetches the attachments of received image and voice messages */
    void handleReceivedMessages(List<GMMessage> messages) {
        // Each image or voice message gets its own download task; other kinds are skipped.
        for (GMMessage msg : messages) {
            if (msg.getBodyType() == GMConstant.MsgBodyType.IMAGE || msg.getBodyType() == GMConstant.MsgBodyType.VOICE) {
                downloadAttachment(msg);
            }
        }
    }

    public void downloadAttachment(GMMessage message) {
        executor.execute(new AttachmentDownloader(this, message));
    }

    /** loads the blacklist page by page from offset (PageCallback goes on while pages are full) */
    void loadPage(int offset) {
        // Stored before the request, so it names the page in flight; integer division makes the
        // page index, e.g. offset 200 gives page 2 and offset 150 gives page 1.
        this.offset = offset;
        // Without a contact manager nothing is requested and no callback runs.
        if (GMClient.getInstance().contactManager() != null) {
            GMClient.getInstance().contactManager().getBlackListFromServer(offset / PAGE_SIZE, PAGE_SIZE, new PageCallback(this));
        }
    }

    public void loadBlacklist() {
        loadPage(0);
    }

    /** asks the server for a chat room's specification; the listener gets it with the items */
    public void loadRoom(long roomId, List items, ChatRoomListener listener) {
        // Without a chat-room manager the request is dropped and the listener is never called.
        if (GMClient.getInstance().chatroomManager() != null) {
            GMClient.getInstance().chatroomManager().getChatroomSpecificationFromServerWithId(roomId,
                    new RoomCallback(listener, roomId, items));
        }
    }

    Notifier getNotifier() {
        if (notifier == null) {
            notifier = new Notifier();
        }
        return notifier;
    }

    /** a notification of new messages that opens the app */
    class Notifier {
        /**
         * Nothing is posted before init or for a null or empty batch.
         */
        void onNewMessages(List<GMMessage> messages) {
            if (context == null || messages == null || messages.isEmpty()) {
                return;
            }
            // Falls back to an empty intent when the package has no launch activity, so a
            // PendingIntent can still be built.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
            // NOTIFY_ID is both the request code and the notification id, so each batch replaces
            // the previous notification and its text counts only that batch; FLAG_UPDATE_CURRENT
            // refreshes an existing PendingIntent with this intent.
            PendingIntent pi = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "im")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText("收到" + messages.size() + "条新消息")
                    .setAutoCancel(true)
                    .setContentIntent(pi);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The channel is created before every post, with the same id "im" the builder
                // uses; on Android 8 and later a notification on a channel that does not exist is
                // not shown.
                NotificationChannels.createChannel(nm, "im", "聊天消息");
                nm.notify(NOTIFY_ID, builder.build());
            }
        }
    }
}
