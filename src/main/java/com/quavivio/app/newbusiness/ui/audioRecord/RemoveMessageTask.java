/*
 * Removes one message from the stored conversation by id and then refreshes the adapter; a null
 * message does nothing and each step is skipped when its target is null.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import net.garroria.im.chat.GMMessage;

class RemoveMessageTask implements Runnable {

    RemoveMessageTask(AudioChatroomFragment fragment, GMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (message == null) {
            return;
        }
        if (fragment.conversation != null) {
            fragment.conversation.removeMessage(message.getMsgId());
        }
        if (fragment.adapter != null) {
            fragment.adapter.refresh();
        }
    }

    final AudioChatroomFragment fragment;
    final GMMessage message;
}
