/*
 * Click handler that forwards the message it was created with by passing it to the activity's
 * forwardMessage.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

import net.garroria.im.chat.GMMessage;

class ForwardListener implements View.OnClickListener {
    final GMChatActivity activity;
    final GMMessage message;

    ForwardListener(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(View view) {
        activity.forwardMessage(message);
    }
}
