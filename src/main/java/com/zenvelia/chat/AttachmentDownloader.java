/*
 * Runnable that, when run, asks the shared client's chat manager to download the attachment of the
 * message it was built with.
 */
package com.zenvelia.chat;

import net.garroria.im.chat.GMChatManager;
import net.garroria.im.chat.GMClient;
import net.garroria.im.chat.GMMessage;

class AttachmentDownloader implements Runnable {

    final ChatManager owner;
    final GMMessage message;

    AttachmentDownloader(final ChatManager owner, GMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        GMChatManager cm = GMClient.getInstance().chatManager();
        // No download is attempted while the client has no chat manager.
        if (cm != null) {
            cm.downloadAttachment(message);
        }
    }
}
