/*
 * Looks up the current conversation, searches it for image messages and then asks the fragment to
 * refresh on the main thread. The fetched conversation is written back into fragment.conversation,
 * so other code reading that field sees the reloaded instance. Each image found adds one URL entry
 * and one remote-path-to-resolved-path map entry, using the local file for sent images and the
 * remote file for received ones. Whether or not images are found, a refresh runnable is posted,
 * but nothing is posted when the conversation, the last message or the activity is missing.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivio.app.util.BitmapLoader;
import com.zenvelia.util.CmdMessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMConstant;
import net.garroria.im.chat.GMImageMessageBody;
import net.garroria.im.chat.GMMessage;

/**
 * 查找会话中的图片消息，完成后在主线程刷新
 */
class ImageMessageLoader implements Runnable {

    ImageMessageLoader(AudioChatroomFragment fragment, GMMessage message){
        this.fragment = fragment;
        this.message = message;
    }

    final AudioChatroomFragment fragment;
    final GMMessage message;

    @Override
    public void run() {
        GMChatManager manager = GMClient.getInstance().chatManager();
        if (manager != null) {
            // Overwrites the fragment's conversation field; if none is found the task stops and no
            // refresh is posted.
            fragment.conversation = manager.getConversation(CmdMessageHelper.getConversationId(fragment.chatId + "", fragment.conversationType), fragment.conversationType, false);
            if (fragment.conversation == null) {
                return;
            }
            GMMessage lastMessage = fragment.conversation.getLastMessage();
            // For CLASSICROOM conversations the adapter's last message, when an adapter exists,
            // replaces the conversation's own last message as the search anchor.
            if (fragment.conversationType == GMConstant.ConversationType.CLASSICROOM) {
                if (fragment.adapter != null) {
                    lastMessage = fragment.adapter.getLastMessage();
                }
            }
            if (lastMessage == null) {
                return;
            }
            // The search starts one id past the anchor, for example anchor id 500 gives start 501,
            // with Integer.MAX_VALUE as the count and UP as the direction.
            List<GMMessage> messageList = fragment.conversation.searchMsgWithType(GMConstant.MsgBodyType.IMAGE, lastMessage.getMsgId() + 1, Integer.MAX_VALUE, -1, GMConstant.ConversationDirection.UP);
            if (messageList != null && messageList.size() > 0) {
                final ArrayList<String> urls = new ArrayList<String>();
                final HashMap<String, String> map = new HashMap<String, String>();
                for (GMMessage msg : messageList) {
                    if (msg == null) {
                        continue;
                    }
                    if (msg.getBodyType() != GMConstant.MsgBodyType.IMAGE) {
                        continue;
                    }
                    GMImageMessageBody imageMessage = (GMImageMessageBody) msg.getMsgBody();
                    if (imageMessage == null) {
                        continue;
                    }
                    int pos = -1;
                    // pos records the index this message will take in urls, for example 2 when two
                    // URLs were added before it.
                    if (msg.getMsgId() == message.getMsgId()) {
                        pos = urls.size();
                    }

                    String path;
                    // Sent images take their URL from the local path and received ones from the
                    // remote path, while the map is always keyed by the remote path.
                    if (msg.getDirection() == GMConstant.MsgDirection.SEND) {
                        path = BitmapLoader.resolvePath(imageMessage.getLocalPath());
                        urls.add(imageMessage.getLocalPath());
                        if (!TextUtils.isEmpty(path)) {
                            path = BitmapLoader.resolvePath(imageMessage.getRemotePath());
                        }
                    } else {
                        urls.add(imageMessage.getRemotePath());
                        path = BitmapLoader.resolvePath(imageMessage.getRemotePath());
                    }
                    map.put(imageMessage.getRemotePath(), path);
                }
                // Both outcomes post the same refresh to the main thread, only while the activity
                // is still attached.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ImageLoadedNotifier(this));
                }
            } else {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new EmptyImageNotifier(this));
                }
            }
        }
    }

}
