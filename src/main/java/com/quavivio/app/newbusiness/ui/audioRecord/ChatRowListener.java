/*
 * Reacts to the end of voice playback in a chat row: it maps the list position to a message index,
 * clears that message's play state in the shared ChatRowPlayHelper and redraws the list.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.zenvelia.adapter.ChatRowPlayListener;
import com.zenvelia.widget.chatrow.ChatRowPlayHelper;

import net.garroria.im.chat.GMMessage;

class ChatRowListener implements ChatRowPlayListener {

    ChatRowListener(AudioChatroomFragment audiochatroomfragment) {
        this.fragment = audiochatroomfragment;
    }

    @Override
    public void onPlayStop(int position) {
        int index = fragment.getMessageIndexInHeader(position);
        // Only indices above zero are updated; a zero or negative result skips both the helper
        // update and the redraw.
        if (index > 0) {
            GMMessage message = fragment.adapter.getMessage(index);
            ChatRowPlayHelper.getInstance().update(index, message, null);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final AudioChatroomFragment fragment;
}
