/*
 * Receives message events from the IM SDK and passes them to the listeners registered on the
 * owning ChatManager. Received batches are checked against the owner's ignore rule, stored, handed
 * to the owner, then sent either to the notifier when the app is in the background or to each
 * non-null listener in the foreground. Command messages go through a helper and reach listeners
 * only in the foreground; read and delivered events go straight to listeners.
 */
package com.zenvelia.chat;

import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.garroria.im.GMError;
import net.garroria.im.GMMessageListener;
import net.garroria.im.chat.GMMessage;

import com.zenvelia.store.MessageStore;
import com.zenvelia.util.CmdMessageHelper;

class MessageDispatcher implements GMMessageListener {

    final ChatManager owner;

    MessageDispatcher(final ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMessageReceived(List<GMMessage> messages) {
        // An ignored batch stops here, so it is neither stored, handled by the owner nor shown.
        if (owner.isIgnored(messages)) {
            return;
        }

        MessageStore.getInstance().onMessagesReceived(messages);

        owner.handleReceivedMessages(messages);

        // Storing and owner handling happen in both app states; only this final delivery step
        // depends on whether the app is in the background.
        if (AppUtils.isBackground(owner.context)) {
            // hand the messages to the notifier instead of the listeners
            owner.getNotifier().onNewMessages(messages);
        } else {
            for (ChatEventListener l : owner.listeners) {
                if (l != null) {
                    l.onMessagesReceived(messages);
                }
            }
        }
    }

    @Override
    public void onMessageRead(List<GMMessage> messages) {
        for (ChatEventListener l : owner.listeners) {
            if (l != null) {
                l.onMessagesRead(messages);
            }
        }
    }

    @Override
    public void onMessageDelivered(List<GMMessage> messages) {
        for (ChatEventListener l : owner.listeners) {
            if (l != null) {
                l.onMessagesDelivered(messages);
            }
        }
    }

    @Override
    public void onMessageChanged(GMMessage message, GMError e) {
        // Wraps the single message in a list so the same batch ignore check used for received
        // messages applies to changes.
        List<GMMessage> msgs = new ArrayList<>();
        msgs.add(message);
        if (owner.isIgnored(msgs)) {
            return;
        }

        for (ChatEventListener l : owner.listeners) {
            if (l != null) {
                l.onMessageChanged(message, e);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<GMMessage> messages) {
        // Command messages are processed even in the background; the returned flag is passed on to
        // listeners with the batch.
        boolean hasNewSwitchMsg = CmdMessageHelper.handleCmdMessages(messages, owner.context);

        if (!AppUtils.isBackground(owner.context)) {
            for (ChatEventListener l : owner.listeners) {
                if (l != null) {
                    l.onMessagesSynced(messages, hasNewSwitchMsg);
                }
            }
        }
    }
}
