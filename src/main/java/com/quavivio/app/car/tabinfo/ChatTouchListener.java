/*
 * Touch handler for the chat activity. While a send is in progress it swallows every touch;
 * otherwise it closes the panel and hides the input panel.
 */
package com.quavivio.app.car.tabinfo;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final GMChatActivity activity;

    ChatTouchListener(GMChatActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (activity.sending) {
            return true;
        } else {
            activity.closePanel();
            activity.inputPanel.hide();
            // Returning false leaves the event unconsumed, so the touched view still handles it
            // normally.
            return false;
        }
    }
}
