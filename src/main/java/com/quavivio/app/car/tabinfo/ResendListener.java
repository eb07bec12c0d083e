/*
 * Click handler that resends the message it was created with by handing it to the activity's
 * resendMessage.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

import net.garroria.im.chat.GMMessage;

class ResendListener implements View.OnClickListener {
    final GMChatActivity activity;
    final GMMessage message;

    ResendListener(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void onClick(View view) {
        activity.resendMessage(message);
    }
}
