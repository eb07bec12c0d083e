/*
 * Shows the you_are_group notice and closes the chat screen, but only when the room id matches
 * toChatId as text.
 */
package com.quavivio.app.car.tabinfo;

import android.widget.Toast;

import com.quavivio.app.car.R;

class YouAreGroupNotifyTask implements Runnable {
    final GMChatActivity.ChatActivityReceiver parent;
    final String groupId;

    YouAreGroupNotifyTask(GMChatActivity.ChatActivityReceiver parent, String roomId) {
        this.parent = parent;
        this.groupId = roomId;
    }

    @Override
    public void run() {
        if (groupId.equals(String.valueOf(parent.activity.toChatId))) {
            Toast.makeText(parent.activity, R.string.you_are_group, Toast.LENGTH_LONG).show();
            // finish is skipped when the activity is already finishing, so it is not requested
            // twice.
            if (!parent.activity.isFinishing()) {
                parent.activity.finish();
            }
        }
    }
}
