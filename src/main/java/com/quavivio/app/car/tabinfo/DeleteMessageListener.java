/*
 * Click handler that deletes one message through the activity's deleteSingleMessage. Any exception
 * is caught, its stack trace printed, and a short "delete failed" toast shown.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;

import net.garroria.im.chat.GMMessage;

class DeleteMessageListener implements View.OnClickListener {
    final GMChatActivity activity;
    final GMMessage message;

    DeleteMessageListener(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(View view) {
        // Catching Exception here keeps a failed delete from crashing the click callback.
        try {
            activity.deleteSingleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.Delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
