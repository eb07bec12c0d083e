/*
 * Shows the user's chat-room conversations and keeps them current while the screen is in front.
 * onResume registers chatListener and starts a load, and onPause removes the listener, so chat
 * events only start reloads between those two calls. Each load runs a ConversationListLoadTask on
 * its own thread. The main-thread handler then acts on the results: message 0 pushes a copy of
 * conversations and the chatRooms array into the adapter, and message 8 starts another load.
 * conversations is read under its own monitor, so the copy is taken while no other holder of that
 * lock is changing it.
 */
package com.quavivio.app.car.tabinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.ConversationAdapter;
import com.quavivio.app.framework.app.BaseActivity;
import com.zenvelia.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMConversation;

/**
 * The messages tab of TabActionActivity: the user's chat-room conversations (last message, unread
 * count, mention), refreshed on every chat event. A click opens GMChatActivity, a long click offers
 * to delete the conversation.
 */
public class GMTabInfoActivity extends BaseActivity {
    /**
     * Read only under its own monitor; showConversations gives the adapter a copy, never this
     * list.
     */
    final List<GMConversation> conversations = new ArrayList<GMConversation>();
    /**
     * Passed to the adapter as this same object on every show, not copied.
     */
    final LongSparseArray<GMChatRoom> chatRooms = new LongSparseArray<GMChatRoom>();
    ConversationAdapter conversationAdapter;
    View contentView;
    ListView listView;
    TextView emptyView;
    private ChatMessageListener chatListener;

    /** 0: the conversations are loaded; 8: a room's details arrived, load again */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the screen begins finishing, for example from a load
            // thread still running; it is dropped so no views of a closing screen are touched and
            // no new load starts.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    showConversations();
                    break;
                case 8:
                    refreshConversations();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_tab_info);
        contentView = findViewById(R.id.gm_tab_info_root);
        listView = (ListView) findViewById(R.id.gm_tab_info_list);
        emptyView = (TextView) findViewById(R.id.gm_tab_info_empty);
        findViewById(R.id.gm_tab_info_title).setOnClickListener(new TabInfoClickListener(this));
        // The adapter starts empty; rows appear only once message 0 is handled.
        conversationAdapter = new ConversationAdapter(this, new ArrayList<GMConversation>());
        listView.setAdapter(conversationAdapter);
        listView.setOnItemClickListener(new ConversationItemClickListener(this));
        listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
        // Created once, but registered only between onResume and onPause.
        chatListener = new ChatMessageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatManager.getInstance().addListener(chatListener);
        // Each return to the screen reloads, since events that came while paused were not heard.
        refreshConversations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatManager.getInstance().removeListener(chatListener);
    }

    /** loads the conversations and their rooms off the main thread, then shows them */
    void refreshConversations() {
        // Every call starts a separate thread; nothing waits for or stops an earlier one, so loads
        // can overlap.
        new Thread(new ConversationListLoadTask(this)).start();
    }

    /**
     * Touches views, so it must run on the main thread; the handler calls it for message 0.
     */
    void showConversations() {
        List<GMConversation> list;
        synchronized (conversations) {
            // The copy lets the adapter keep a list that later changes to conversations do not
            // reach.
            list = new ArrayList<GMConversation>(conversations);
        }
        conversationAdapter.setChatRooms(chatRooms);
        conversationAdapter.setConversations(list);
        conversationAdapter.notifyDataSetChanged();
        // The empty text replaces the list when there is nothing to show, e.g. 0 conversations
        // gives VISIBLE and 3 gives GONE.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** a tap on the title brings the list back to its top */
    void handleTitleClick() {
        // listView is null only before onCreate has run.
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
