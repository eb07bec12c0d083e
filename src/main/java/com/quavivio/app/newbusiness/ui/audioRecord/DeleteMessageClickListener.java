/*
 * Click handler that deletes one message through the fragment; the message is fixed when the
 * listener is built, so each row needs its own instance.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.view.View;

import net.garroria.im.chat.GMMessage;

class DeleteMessageClickListener implements View.OnClickListener {

    DeleteMessageClickListener(AudioChatroomFragment fragment, GMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteMessage(message);
    }

    final AudioChatroomFragment fragment;
    final GMMessage message;
}
