/*
 * Reacts to a destroyed group by showing a toast and closing the chat screen, but only when that
 * group is the one currently being chatted with.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.Toast;

import com.quavivio.app.car.R;

class GroupDestroyedNotifyTask implements Runnable {
    final GMChatActivity.ChatActivityReceiver parent;
    final String groupId;

    GroupDestroyedNotifyTask(GMChatActivity.ChatActivityReceiver parent, String roomId) {
        this.parent = parent;
        this.groupId = roomId;
    }

    @Override
    public void run() {
        // The room id is compared as text with toChatId, so "5" matches toChatId 5. groupId must
        // be non-null.
        if (groupId.equals(String.valueOf(parent.activity.toChatId))) {
            Toast.makeText(parent.activity, R.string.the_current_group_destroyed, Toast.LENGTH_LONG)
                    .show();
            if (!parent.activity.isFinishing()) {
                parent.activity.finish();
            }
        }
    }
}
