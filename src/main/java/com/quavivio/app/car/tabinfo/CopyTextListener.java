/*
 * Click handler that copies one chat message's text to the system clipboard through the
 * android.text ClipboardManager.
 */
package com.quavivio.app.car.tabinfo;

import android.text.ClipboardManager;
import android.view.View;

import net.garroria.im.chat.GMMessage;
import net.garroria.im.chat.GMTextMessageBody;

class CopyTextListener implements View.OnClickListener {
    final GMChatActivity activity;
    final GMMessage message;

    CopyTextListener(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(View view) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService("clipboard");
        // The body is cast to GMTextMessageBody, so this listener must only be attached to text
        // messages; any other body type throws ClassCastException here.
        cmb.setText(((GMTextMessageBody) message.getMsgBody()).getMessage());
    }
}
