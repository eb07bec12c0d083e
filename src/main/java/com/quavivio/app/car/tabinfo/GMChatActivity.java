/*
 * Chat screen over the GM IM client for a chat room or a one-to-one conversation. onCreate parses
 * a numeric chat id from the "userId" extra and wires the views. It also registers two broadcast
 * receivers and a ChatManager listener, then starts background loads of the conversation and, for
 * types other than CHAT, of the room info. The main-thread handler turns what 0 and 1 into
 * showRoom and showConversation. Sending, resending and deleting go through GMChatManager or the
 * UI thread and then refresh the MessageAdapter, and listener events refresh it on the UI thread.
 * The receivers and the listener are added in onCreate and removed in onDestroy, so the two must
 * stay paired.
 */
package com.quavivio.app.car.tabinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.muzhi.camerasdk.utils.FileUtils;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.redpacket.activity.CreateRedPacketActivity;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.AppUtils;
import com.zenvelia.adapter.MessageAdapter;
import com.zenvelia.chat.ChatEventListener;
import com.zenvelia.chat.ChatManager;
import com.zenvelia.chat.ChatRowConfig;
import com.zenvelia.util.CmdMessageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMChatRoomManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMConversation;
import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTextMessageBody;

import org.json.JSONObject;

/**
 * A chat (a chat room or a one-to-one chat): the messages of the conversation with older pages on
 * pull-down, a text input and image sending, copy / delete / forward / resend on a long click, red
 * packets, and the room's settings. Started with extras "userId" (the conversation id: the room id)
 * and "chatType" (GMConstant.ConversationType).
 */
public class GMChatActivity extends BaseActivity {
    /**
     * Broadcast actions that ChatActivityReceiver listens for; each broadcast must carry a
     * "roomId" extra to be acted on.
     */
    public static final String ACTION_GROUP_DESTROYED = "com.quavivio.car.app.im.GROUP_DESTROYED_ACTION";
    public static final String ACTION_REMOVED_FROM_GROUP = "com.quavivio.car.app.im.YOU_ARE_REMOVED_ACTION";
    /**
     * Number of members asked for per page in loadChatroomMembers.
     */
    static final int PAGE_SIZE = 100;
    /**
     * Request code that links takePhoto to onActivityResult.
     */
    static final int REQUEST_CAPTURE = 1000;

    final String tag = "GMChatActivity";
    final String logTag = tag;
    /**
     * Numeric id parsed from the "userId" extra, or 0 when it can't be parsed.
     */
    long chatId;
    /**
     * Set equal to chatId in onCreate; it is the target id for outgoing messages and for the
     * conversation lookup.
     */
    long toChatId;
    GMConstant.ConversationType chatType = GMConstant.ConversationType.CHATROOM;
    /**
     * Copied from chatType in onCreate; this copy is the one given to the MessageAdapter.
     */
    GMConstant.ConversationType conversationType = GMConstant.ConversationType.CHATROOM;
    GMConversation conversation;
    GMChatRoom chatRoom;
    MessageAdapter messageAdapter;
    MessageList messageList;
    PullToRefreshListView refreshListView;
    InputPanel inputPanel;
    /**
     * Set just before a send and reset later by the runnable posted in sendMessage.
     */
    boolean sending;
    /**
     * Blocks a second action popup while one is open.
     */
    boolean popupShowing;
    /**
     * Camera output file, created in takePhoto and needed by onActivityResult.
     */
    File photoFile;
    TextView titleView;
    EditText inputView;
    private ChatActivityReceiver receiver;
    private RedPacketReceiver redPacketReceiver;
    private final ChatEventListener chatListener = new ChatListener();

    /** 0: the room's details are known; 1: the conversation is loaded */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives while the activity is finishing is dropped, so the views of a
            // closing screen are never touched.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 0) {
                showRoom();
            } else if (msg.what == 1) {
                showConversation();
            }
        }
    };

    /** the list of the conversation's messages over the adapter */
    class MessageList {
        GMMessage getMessage(int position) {
            // Returns null when no adapter exists yet or when the position is out of range,
            // instead of throwing.
            return messageAdapter != null && position >= 0 && position < messageAdapter.getCount()
                    ? messageAdapter.getMessage2(position) : null;
        }

        void refresh() {
            if (messageAdapter != null) {
                messageAdapter.refresh();
            }
        }

        void refreshAndSeekTo(int position) {
            // The refresh comes first so the selected position refers to the updated rows.
            refresh();
            refreshListView.getRefreshableView().setSelection(position);
        }
    }

    /** the extra panel under the input (image, red packet) */
    class InputPanel {
        final View view;

        InputPanel(View view) {
            this.view = view;
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            view.setVisibility(View.GONE);
        }

        boolean isShown() {
            // Only VISIBLE counts as shown, so an INVISIBLE panel reads as hidden, and the next
            // toggle shows it.
            return view.getVisibility() == View.VISIBLE;
        }
    }

    /** the room was destroyed, or the user was removed from it: the chat closes */
    static class ChatActivityReceiver extends BroadcastReceiver {
        final GMChatActivity activity;

        ChatActivityReceiver(GMChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String roomId = intent.getStringExtra("roomId");
            // Broadcasts without a roomId extra are ignored.
            if (roomId == null) {
                return;
            }
            if (ACTION_GROUP_DESTROYED.equals(intent.getAction())) {
                // The follow-up task runs on the UI thread through runOnUiThread, so it can touch
                // the activity's views.
                activity.runOnUiThread(new GroupDestroyedNotifyTask(this, roomId));
            } else if (ACTION_REMOVED_FROM_GROUP.equals(intent.getAction())) {
                activity.runOnUiThread(new YouAreGroupNotifyTask(this, roomId));
            }
        }
    }

    /** message events of this conversation refresh the list */
    private class ChatListener implements ChatEventListener {
        private boolean mine(List<GMMessage> messages) {
            // Returns false until the conversation has loaded. After that it is true when any
            // message has this conversation's id.
            if (conversation == null || messages == null) {
                return false;
            }
            for (GMMessage m : messages) {
                if (conversation.conversationId().equals(m.getConversationId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onMessagesReceived(List<GMMessage> messages) {
            if (!mine(messages)) {
                return false;
            }
            // Incoming messages for this conversation are marked read at once, because the user is
            // looking at them.
            conversation.markAllMessagesAsRead();
            runOnUiThread(new RefreshRunnable(GMChatActivity.this));
            return true;
        }

        @Override
        public boolean onMessagesRead(List<GMMessage> messages) {
            // Read, delivered and changed events refresh the list without checking the
            // conversation, posted to the UI thread.
            runOnUiThread(new RefreshRunnable(GMChatActivity.this));
            return true;
        }

        @Override
        public boolean onMessagesDelivered(List<GMMessage> messages) {
            runOnUiThread(new RefreshRunnable(GMChatActivity.this));
            return true;
        }

        @Override
        public boolean onMessageChanged(GMMessage message, Object extra) {
            runOnUiThread(new RefreshRunnable(GMChatActivity.this));
            return true;
        }

        @Override
        public boolean onMessagesSynced(List<GMMessage> messages, boolean hasNew) {
            // Sync events trigger no refresh.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_chat);
        String userId = getIntent().getStringExtra("userId");
        // The extra is used only if it is a ConversationType; otherwise chatType keeps its
        // CHATROOM default.
        Object type = getIntent().getSerializableExtra("chatType");
        if (type instanceof GMConstant.ConversationType) {
            chatType = (GMConstant.ConversationType) type;
        }
        conversationType = chatType;
        try {
            String id = userId == null ? "0" : userId;
            // The id after the first '#' is parsed, or the whole string if there is none. For
            // example, "room#42" gives 42. "1#2#3" leaves "2#3", which throws, so chatId becomes
            // 0, and a missing extra parses as "0".
            chatId = Long.parseLong(id.contains("#") ? id.substring(id.indexOf('#') + 1) : id);
        } catch (NumberFormatException e) {
            chatId = 0;
        }
        toChatId = chatId;

        titleView = (TextView) findViewById(R.id.gm_chat_title);
        // The numeric id serves as the title until showRoom replaces it with the room subject.
        titleView.setText(String.valueOf(chatId));
        findViewById(R.id.gm_chat_back).setOnClickListener(v -> finish());
        View settings = findViewById(R.id.gm_chat_settings);
        // Settings are hidden for a one-to-one CHAT and shown for every other type.
        settings.setVisibility(chatType == GMConstant.ConversationType.CHAT ? View.GONE : View.VISIBLE);
        settings.setOnClickListener(v -> {
            Intent intent = new Intent(this, GmChatSettingsActivity.class);
            intent.putExtra("chatroomId", chatId);
            startActivity(intent);
        });
        refreshListView = (PullToRefreshListView) findViewById(R.id.gm_chat_list);
        // Only a pull from the top of the list triggers the refresh listener.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));
        refreshListView.getRefreshableView().setOnTouchListener(new ChatTouchListener(this));
        messageList = new MessageList();
        inputPanel = new InputPanel(findViewById(R.id.gm_chat_panel));
        inputView = (EditText) findViewById(R.id.gm_chat_input);
        findViewById(R.id.gm_chat_send).setOnClickListener(v -> sendText(inputView.getText().toString()));
        findViewById(R.id.gm_chat_more).setOnClickListener(v -> {
            if (inputPanel.isShown()) {
                inputPanel.hide();
            } else {
                inputPanel.show();
            }
        });
        findViewById(R.id.gm_chat_picture).setOnClickListener(v -> takePhoto());
        findViewById(R.id.gm_chat_red_packet).setOnClickListener(v -> startActivity(new Intent(this, CreateRedPacketActivity.class)));

        receiver = new ChatActivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GROUP_DESTROYED);
        filter.addAction(ACTION_REMOVED_FROM_GROUP);
        // Registered here and unregistered in onDestroy; unregisterReceiver throws if the receiver
        // was never registered.
        registerReceiver(receiver, filter);
        redPacketReceiver = new RedPacketReceiver(this);
        IntentFilter redFilter = new IntentFilter();
        redFilter.addAction("com.quavivio.car.app.redpacket.OPEN_REDPACKET_ACTION");
        redFilter.addAction("com.quavivio.car.app.redpacket.REDPACKET_PAYED_ACTION");
        registerReceiver(redPacketReceiver, redFilter);

        // Removed again in onDestroy so the manager does not keep a reference to a destroyed
        // activity.
        ChatManager.getInstance().addListener(chatListener);
        new Thread(new ConversationLoadTask(this)).start();
        if (chatType != GMConstant.ConversationType.CHAT) {
            // Room info is loaded only for types other than CHAT, matching the visibility of the
            // settings button.
            new Thread(new ChatroomInfoLoadTask(this, chatId)).start();
        }
    }

    @Override
    protected void onDestroy() {
        ChatManager.getInstance().removeListener(chatListener);
        unregisterReceiver(receiver);
        unregisterReceiver(redPacketReceiver);
        super.onDestroy();
    }

    void showRoom() {
        // The title changes only when the room has a non-empty subject.
        if (chatRoom != null && !TextUtils.isEmpty(chatRoom.getSubject())) {
            titleView.setText(chatRoom.getSubject());
        }
    }

    void showConversation() {
        // The conversation is fetched lazily with the create flag true. It stays null while there
        // is no chatManager (not logged in).
        if (conversation == null) {
            GMChatManager chatManager = GMClient.getInstance().chatManager();
            if (chatManager != null) {
                conversation = chatManager.getConversation(
                        CmdMessageHelper.getConversationId(String.valueOf(toChatId), chatType), chatType, true);
            }
        }
        ListView listView = refreshListView.getRefreshableView();
        // The adapter is created once; later calls hand it the current conversation and refresh
        // it.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(this, String.valueOf(chatId), conversationType, conversation, listView);
            messageAdapter.setRowConfig(new RowConfig());
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.setConversation(conversation);
            messageAdapter.refresh();
        }
    }

    /** what a tap on a row does */
    private class RowConfig implements ChatRowConfig {
        @Override
        public boolean onBubbleClick(GMMessage message) {
            // Only image bubbles are handled here: a loading dialog is shown and the images load
            // on a background thread. Returning false leaves other types to the adapter.
            if (message.getBodyType() == GMConstant.MsgBodyType.IMAGE) {
                showLoading();
                new Thread(new LoadImagesTask(GMChatActivity.this, message)).start();
                return true;
            }
            return false;
        }

        @Override
        public void onUserClick(String uid) {
        }

        @Override
        public void onMessageEvent(GMMessage message, long value) {
        }

        @Override
        public void onBubbleLongClick(GMMessage message) {
            showMessageActions(message);
        }

        @Override
        public void onResendClick(GMMessage message) {
            resendMessage(message);
        }

        @Override
        public void onMessageAction(GMMessage message, String action, int value) {
        }
    }

    /** copy (text), forward, delete and, for a failed message, resend */
    void showMessageActions(GMMessage message) {
        // Prevents stacking popups; popupShowing is reset through the DismissResetListener passed
        // to the popup.
        if (popupShowing) {
            return;
        }
        popupShowing = true;
        // The first item is Copy for a text body and Forward for any other body.
        TextSet first = message.getMsgBody() instanceof GMTextMessageBody
                ? new TextSet(R.string.im_copy, false, new CopyTextListener(this, message))
                : new TextSet(R.string.im_forward, false, new ForwardListener(this, message));
        // The second item is Resend for a FAILED message and Delete for any other status.
        TextSet second = message.getStatus() == GMConstant.MsgStatus.FAILED
                ? new TextSet(R.string.resend, false, new ResendListener(this, message))
                : new TextSet(R.string.delete, false, new DeleteMessageListener(this, message));
        PopupHelper.showTwoItemPopup(this, refreshListView.getRootView(), 0, first, second, true,
                new DismissResetListener(this));
    }

    void sendText(String text) {
        // Text that is blank after trimming is not sent.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        GMMessage message = GMMessage.createTxtSendMessage(text, toChatId);
        if (message != null) {
            sendMessage(message);
            // The input is cleared only after a message was created and sent, so a failed creation
            // keeps the text.
            inputView.setText("");
        }
    }

    void sendImage(String path) {
        GMMessage message = GMMessage.createImageSendMessage(path, toChatId);
        if (message != null) {
            sendMessage(message);
        }
    }

    private void sendMessage(GMMessage message) {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        // Without a chat manager the user is told they are not logged in, and nothing is sent.
        if (chatManager == null) {
            Toast.makeText(this, R.string.im_not_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // The chat type and the sender's nickname and avatar are set before the send, so they
        // travel with the message.
        message.setChatType(chatType);
        CmdMessageHelper.setAttribute(message, "garroria.ext.nickname", CarOnlineApp.getCommunityUser().getName());
        CmdMessageHelper.setAttribute(message, "garroria.ext.avatar", CarOnlineApp.getCommunityUser().getImg());
        sending = true;
        chatManager.sendMessage(message);
        // The posted runnable runs 500 ms after the send, on the main looper.
        handler.postDelayed(new ResetSendingRunnable(this), 500L);
        refreshMessages();
    }

    void resendMessage(GMMessage message) {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        if (chatManager != null) {
            // Set to PENDING before the resend so the next refresh shows the row as sending rather
            // than failed.
            message.setStatus(GMConstant.MsgStatus.PENDING);
            chatManager.resendMessage(message);
            refreshMessages();
        }
    }

    void forwardMessage(GMMessage message) {
        // Only a text body is shared, as plain text through the system chooser; other bodies start
        // nothing.
        if (message.getMsgBody() instanceof GMTextMessageBody) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, ((GMTextMessageBody) message.getMsgBody()).getMessage());
            startActivity(Intent.createChooser(intent, getString(R.string.im_forward)));
        }
    }

    void deleteSingleMessage(GMMessage message) {
        // Posted to the UI thread, so this can be called from any thread.
        runOnUiThread(new DeleteMessageRunnable(this, message));
    }

    void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.refreshAndScroll();
        } else {
            // If the adapter doesn't exist yet, showConversation builds it.
            showConversation();
        }
    }

    void loadMoreMessages() {
        if (conversation == null || messageAdapter == null) {
            // Without a conversation or an adapter, the pull-to-refresh indicator is closed at
            // once rather than left spinning.
            refreshListView.onRefreshComplete();
            return;
        }
        new Thread(new LoadOlderMessagesTask(this)).start();
    }

    void loadChatroomMembers(long chatroomId, int pos) {
        GMChatRoomManager chatroomManager = GMClient.getInstance().chatroomManager();
        if (chatroomManager != null) {
            // pos is the start offset, and each call asks for PAGE_SIZE (100) members; the
            // callback is given the room id.
            chatroomManager.getChatroomMemberListFromServerWithId(chatroomId, pos, PAGE_SIZE,
                    new ChatroomMemberPageCallback(this, chatroomId));
        }
    }

    /** the camera writes the photo to photoFile; back with it, the photo is sent (ShareImageRunnable) */
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is checked first, so a device without a camera app shows a toast instead
        // of crashing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The temp file is created before the launch, and its path is kept in the field that
            // onActivityResult reads.
            photoFile = FileUtils.createTmpFile(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, R.string.camerasdk_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the capture request code, an OK result and an existing photoFile; the
        // panel is closed before the image is sent.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photoFile != null) {
            closePanel();
            runOnUiThread(new ShareImageRunnable(this));
        }
    }

    void closePanel() {
        if (inputPanel != null) {
            inputPanel.hide();
        }
    }

    void onClickTxt(String text) {
        // The text is appended at the end of the input, not at the cursor.
        inputView.append(text);
    }

    /** opens the red packet through the server, then refreshes the list */
    void openRedpacket(String uid, String name, String redpacketId, int status) {
        new Thread(new RedPacketOpenTask(this, findRedPacket(uid, name, redpacketId, status))).start();
    }

    private RedPacketInfo findRedPacket(String uid, String name, String redpacketId, int status) {
        // Builds a new RedPacketInfo from the four arguments.
        RedPacketInfo info = new RedPacketInfo();
        info.setRedpacket_id(redpacketId);
        info.setUid(uid);
        info.setName(name);
        info.setStatus(status);
        return info;
    }

    /** a red packet was paid: it goes into the room as a red-packet message */
    void processSendRedpacketResult(RedPacketInfo info) {
        // The values are escaped with JSONObject.quote. String.valueOf turns a null id into the
        // text "null", so id 7 gives "redpacket_id":"7".
        String content = "{\"type\":\"" + CmdMessageHelper.TYPE_RED_PACKET + "\",\"redpacket_id\":"
                + JSONObject.quote(String.valueOf(info.getRedpacket_id())) + ",\"hello_words\":" + JSONObject.quote(String.valueOf(info.getHello_words())) + "}";
        GMMessage message = GMMessage.createCustomSendMessage(content, toChatId);
        if (message != null) {
            sendMessage(message);
        }
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /** shows the conversation's images from the tapped one */
    void BigImageView(ArrayList images, HashMap imagePaths, int selectedIndex) {
        ArrayList<Picture> pictures = new ArrayList<Picture>();
        // Each image keeps its order, so selectedIndex still points at the tapped image.
        for (Object image : images) {
            Picture picture = new Picture();
            Object cached = imagePaths.get(image);
            // A cached local path is used when that file exists; otherwise the image value itself
            // is shown.
            picture.setPicture(cached != null && new File(String.valueOf(cached)).exists() ? String.valueOf(cached) : String.valueOf(image));
            pictures.add(picture);
        }
        AppUtils.showImageGallery(this, pictures, selectedIndex);
    }

    /**
     * Puts the extras under the keys that onCreate reads, "userId" and "chatType".
     */
    static void start(Activity activity, String conversationId, GMConstant.ConversationType type) {
        Intent intent = new Intent(activity, GMChatActivity.class);
        intent.putExtra("userId", conversationId);
        intent.putExtra("chatType", type);
        activity.startActivity(intent);
    }
}
