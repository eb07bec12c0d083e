/*
 * Runs the adapter's queued list work on the handler's thread: reloading, swapping in a loaded
 * list, scrolling to the bottom and selecting a row. The case values are the literals behind
 * MessageAdapter's private MSG_ constants, so both must change together.
 */
package com.zenvelia.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.garroria.im.chat.GMMessage;

class MessageHandler extends Handler {
    final MessageAdapter adapter;

    MessageHandler(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(android.os.Message message) {
        switch (message.what) {
            case 3: // 更新列表
                // Only a List payload replaces the data; a message without one still notifies the
                // view.
                if (message.obj != null && message.obj instanceof List) {
                    adapter.messages = (List<GMMessage>) message.obj;
                }
                adapter.notifyDataSetChanged();
                // The flag set by a refreshAndScroll request is consumed here, after the new list
                // is in place, so the scroll sees the loaded rows.
                if (adapter.scrollToBottom) {
                    adapter.isShowTimestamps2();
                    adapter.scrollToBottom = false;
                }
                break;
            case 1: // 滚动到底部
                adapter.isShowTimestamps2();
                break;
            case 0: // 刷新
                // Only refreshAndScroll attaches a Boolean; a plain refresh leaves the flag as it
                // was.
                if (message.obj != null) {
                    adapter.scrollToBottom = ((Boolean) message.obj).booleanValue();
                }
                adapter.loadMessages();
                break;
            case 2: // 选中指定位置
                adapter.listView.setSelection(message.arg1);
                break;
            default:
                break;
        }
    }
}
