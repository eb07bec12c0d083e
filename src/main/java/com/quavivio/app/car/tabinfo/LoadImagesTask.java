/*
 * Gathers every image message in the current conversation for a full-screen image viewer, and
 * remembers which one the user opened. It looks up the conversation, stores it in the activity's
 * shared conversation field, and searches upward for image messages, starting from the latest
 * message. For each image it builds a display path and a cached-file path, then posts
 * ShowImagesRunnable to the UI thread, or HideLoadingRunnable when the search returns nothing. If
 * the chat manager, the conversation or the last message is null, neither runnable is posted.
 */
package com.quavivio.app.car.tabinfo;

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

class LoadImagesTask implements Runnable {
    final GMChatActivity activity;
    final GMMessage message;

    LoadImagesTask(GMChatActivity activity, GMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        if (chatManager != null) {
            String msgId = CmdMessageHelper.buildConversationId(String.valueOf(activity.chatId),
                activity.conversationType);
            // Writes to the shared activity.conversation field, which DeleteMessageRunnable later
            // uses to remove messages.
            activity.conversation = chatManager.getConversation(msgId, activity.conversationType, false);
            if (activity.conversation != null) {
                GMMessage lastMessage = activity.conversation.getLastMessage();
                // In CLASSICROOM conversations, the adapter's last message, when there is an
                // adapter, replaces the conversation's last message as the search anchor.
                if (GMConstant.ConversationType.CLASSICROOM == activity.conversationType) {
                    if (activity.messageAdapter != null) {
                        lastMessage = activity.messageAdapter.getLastMessage();
                    }
                }
                if (null != lastMessage) {
                    // The search starts one id past the last message, for example 51 when the last
                    // id is 50. It runs UP with a limit of Integer.MAX_VALUE, so the result covers
                    // the conversation's images.
                    List<GMMessage> list = activity.conversation.searchMsgWithType(GMConstant.MsgBodyType.IMAGE,
                        lastMessage.getMsgId() + 1,
                        Integer.MAX_VALUE,
                        -1, GMConstant.ConversationDirection.UP);
                    if (list != null && list.size() > 0) {
                        int selectedIndex = 0;
                        ArrayList images = new ArrayList();
                        HashMap imagePaths = new HashMap();
                        for (GMMessage gmMessage : list) {
                            // The type and null checks are repeated per entry before the body is
                            // cast to GMImageMessageBody.
                            if (gmMessage != null && gmMessage.getBodyType() == GMConstant.MsgBodyType.IMAGE) {
                                GMImageMessageBody imgBody = (GMImageMessageBody) gmMessage.getMsgBody();
                                if (imgBody != null) {
                                    if (gmMessage.getMsgId() == message.getMsgId()) {
                                        // images.size() is read before this entry is added, so it
                                        // equals the index the opened image will have. For
                                        // example, with two images already collected it is 2. If
                                        // the opened message is not in the list, the index stays
                                        // 0.
                                        selectedIndex = images.size();
                                    }
                                    String cache = null;
                                    // Sent images show the local file and look up the cache by
                                    // local path, falling back to the remote path when that lookup
                                    // is empty. Received images use the remote path for both.
                                    if (gmMessage.getDirection() == GMConstant.MsgDirection.SEND) {
                                        cache = BitmapLoader.getCachePath(imgBody.getLocalPath());
                                        images.add(imgBody.getLocalPath());
                                        if (TextUtils.isEmpty(cache)) {
                                            cache = BitmapLoader.getCachePath(imgBody.getRemotePath());
                                        }
                                    } else {
                                        images.add(imgBody.getRemotePath());
                                        cache = BitmapLoader.getCachePath(imgBody.getRemotePath());
                                    }
                                    // The map is keyed by remote path, even for sent images whose
                                    // list entry is a local path. Two messages with the same
                                    // remote path keep only the later cache value.
                                    imagePaths.put(imgBody.getRemotePath(), cache);
                                }
                            }
                        }

                        // The results go to the UI thread through runOnUiThread, because the
                        // viewer and the loading indicator are views.
                        activity.runOnUiThread(new ShowImagesRunnable(this, images, imagePaths, selectedIndex));
                    } else {
                        activity.runOnUiThread(new HideLoadingRunnable(this));
                    }
                }
            }
        }
    }
}
