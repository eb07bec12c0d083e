/*
 * Opens GMChatActivity for the tapped conversation. The conversation id goes under the extra key
 * "userId" and its type under "chatType".
 */
package com.quavivio.app.car.tabinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.garroria.im.chat.GMConversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final GMTabInfoActivity activity;

    ConversationItemClickListener(GMTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive before the adapter exists are ignored.
        if (activity.conversationAdapter == null) {
            return;
        }
        GMConversation conversation = activity.conversationAdapter.getConversation(position);
        if (conversation != null) {
            // All messages are marked read before the chat opens. A position with no conversation
            // does nothing.
            conversation.markAllMessagesAsRead();
            Intent intent = new Intent(activity, GMChatActivity.class);
            intent.putExtra("userId", conversation.conversationId());
            intent.putExtra("chatType", conversation.getType());
            activity.startActivity(intent);
        }
    }
}
