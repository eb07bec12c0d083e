/*
 * Pages older messages in from the database, up to 100 at a time, and hands the result to the UI
 * thread.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import java.util.List;

import net.garroria.im.chat.GMMessage;

/**
 * 从数据库加载更早的消息
 */
class LoadMoreMessagesTask implements Runnable {
    @Override
    public void run() {
        GMMessage firstMessage = fragment.adapter.getMessage(0);

        // The adapter's first message is the anchor for the older page; with no first message the
        // pull-to-refresh is just marked complete.
        if (firstMessage != null) {
            List<GMMessage> messageList = fragment.conversation.loadMoreMsgFromDB(
                    firstMessage.getMsgId(), 100);
            fragment.getActivity()
                    .runOnUiThread(new ShowNoMoreDataRunnable(this, messageList));
        } else {
            fragment.getActivity().runOnUiThread(new RefreshCompleteRunnable(this));
        }
    }

    LoadMoreMessagesTask(AudioChatroomFragment fragment) {
        this.fragment = fragment;
    }

    final AudioChatroomFragment fragment;
}
