/*
 * Background task that deletes the activity's whole conversation through the chat manager, using
 * the chat id as the key.
 */
package com.quavivio.app.car.tabinfo;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.util.GMLog;

class DeleteConversationRunnable implements Runnable {
    final GMChatActivity activity;

    DeleteConversationRunnable(GMChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        GMChatManager chatManager = GMClient.getInstance().chatManager();
        // The numeric chat id is converted to its string form because the chat manager takes the
        // conversation id as a String.
        boolean bRet = chatManager.deleteConversation(String.valueOf(activity.chatId), true);
        // A failed delete is only logged with the chat id; the caller is not notified.
        if (!bRet) {
            GMLog.i(activity.logTag, "delete conversation fail id=" + activity.chatId);
        }
    }
}
