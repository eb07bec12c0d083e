/*
 * Deletes the long-pressed conversation when its popup entry is tapped, and reports the outcome in
 * a short toast.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;

import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConversation;

import com.zenvelia.store.MessageStore;

class DeleteConversationClickListener implements View.OnClickListener {
    final ConversationItemLongClickListener parent;
    final GMConversation conversation;

    DeleteConversationClickListener(ConversationItemLongClickListener parent, GMConversation conversation) {
        this.parent = parent;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // Only the returned boolean decides which branch runs. Nothing is retried when it is
        // false.
        boolean b = GMClient.getInstance()
                .chatManager()
                .deleteConversation(conversation.conversationId(), true);
        if (b) {
            // On success the list is refreshed before the id is dropped from MessageStore. A
            // failure leaves both untouched and only shows the failure toast.
            parent.activity.refreshConversations();
            MessageStore.getInstance().removeConversation(conversation.conversationId());
            Toast.makeText(parent.activity, R.string.em_delete_group_msg_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.activity, R.string.em_delete_group_msg_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
