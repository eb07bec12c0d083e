/*
 * Result handler for the resend confirm dialog: a confirmed result resends the stored message
 * through the fragment reached via the action listener, and a declined result does nothing.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.os.Bundle;

import net.garroria.im.chat.GMMessage;

/**
 * Confirms message resend via a dialog.
 */
class ResendConfirmCallback implements com.zenvelia.widget.ConfirmDialog.OnResultListener {
    final ChatroomMessageActionListener outer;
    final GMMessage message;

    ResendConfirmCallback(ChatroomMessageActionListener actionListener, GMMessage msg) {
        this.outer = actionListener;
        this.message = msg;
    }

    @Override
    public void onResult(boolean confirmed, Bundle extras) {
        if (confirmed) {
            this.outer.fragment.resendMessage(this.message);
        }
    }
}
