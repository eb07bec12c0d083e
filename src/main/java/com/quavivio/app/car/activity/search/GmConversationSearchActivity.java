/*
 * Builds its screen in code, a search field above a list, and loads every conversation from the
 * chat manager once in onCreate. Each text change reruns search over that snapshot and refills two
 * parallel lists: found holds the matching conversations and names holds the labels the adapter
 * shows. Because both lists line up, a clicked position indexes both. A click opens GMChatActivity
 * with the conversation id and type.
 */
package com.quavivio.app.car.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.tabinfo.GMChatActivity;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMChatRoom;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConversation;

/**
 * Searches the conversations by room name or id; a result opens the chat.
 */
public class GmConversationSearchActivity extends AppCompatActivity {
    /**
     * A snapshot taken once in onCreate; conversations added later are not searched until the
     * screen is opened again.
     */
    private final List<GMConversation> all = new ArrayList<GMConversation>();
    /**
     * search keeps found and names in step, index for index; the adapter shows names and clicks
     * read found.
     */
    private final List<GMConversation> found = new ArrayList<GMConversation>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GmConversationSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint(R.string.im_search_hint);
        ListView list = new ListView(this);
        root.addView(input);
        root.addView(list);
        setContentView(root);
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        // Without a chat manager the list stays empty.
        if (chatManager != null) {
            all.addAll(chatManager.getAllConversations());
        }
        // The adapter works on the names list itself, so search only has to refill that list and
        // notify.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            GMConversation conversation = found.get(position);
            Intent intent = new Intent(this, GMChatActivity.class);
            intent.putExtra("userId", conversation.conversationId());
            intent.putExtra("chatType", conversation.getType());
            startActivity(intent);
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so blanks alone list every conversation.
                search(s.toString().trim());
            }
        });
        // An empty key matches everything, so the screen opens listing all conversations.
        search("");
    }

    private String nameOf(GMConversation conversation) {
        // The room lookup parses the id as a number; a non-numeric id throws
        // NumberFormatException, a RuntimeException, and the id itself then becomes the name.
        try {
            GMChatRoom room = GMClient.getInstance().chatroomManager()
                    .getChatroomInfoFromDB(Long.parseLong(conversation.conversationId()));
            if (room != null && room.getSubject() != null) {
                return room.getSubject();
            }
        } catch (RuntimeException ignored) {
        }
        // The id is also the name when the room is unknown or has no subject.
        return conversation.conversationId();
    }

    private void search(String key) {
        found.clear();
        names.clear();
        for (GMConversation conversation : all) {
            String name = nameOf(conversation);
            // A case-sensitive substring match on the label or the id, e.g. key "12" matches id
            // "51234".
            if (key.isEmpty() || name.contains(key) || conversation.conversationId().contains(key)) {
                found.add(conversation);
                names.add(name);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
