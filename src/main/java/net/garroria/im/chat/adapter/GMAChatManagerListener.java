/*
 * Implements the chat manager listener callbacks with empty bodies, so a subclass overrides only
 * the events it handles and ignores the rest. Instances are handed to GMAChatManager.addListener
 * and removeListener.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMMessage;

public abstract class GMAChatManagerListener implements
        GMAChatManagerListenerInterface {

    @Override
    public void onSendMsgProgress(int progress, int total) {
    }

    /**
     * Send and resend responses carry an error code, the message and an int pkt_id, and the
     * default here ignores all three.
     */
    @Override
    public void onSendMsgRsp(int errorCode, GMMessage message,
                             int pkt_id) {
    }

    @Override
    public void onReceiveMessages(List<GMMessage> messages) {
    }

    @Override
    public void onUpdateConversationList(List<GMAConversation> list) {
    }

    @Override
    public void onDownloadMsgAttachmenProgress(int svr_msg_id, int progress) {
    }

    @Override
    public void onResendMsgProgress(int svr_msg_id, int progress) {
    }

    @Override
    public void onResendMsgRsp(int errorCode, GMMessage message,
                               int pkt_id) {
    }

    @Override
    public void onMessageStatusChanged(GMMessage message, int oldStatus) {
    }

    @Override
    public void onMessageAttachmentsStatusChanged(GMMessage message,
                                                  int oldStatus) {
    }

    @Override
    public void onReceiveCmdMessages(List<GMMessage> msgs) {
    }

    @Override
    public void onReceiveHasReadAcks(List<GMMessage> msgs) {
    }

    @Override
    public void onReceiveHasDeliveredAcks(List<GMMessage> msgs) {
    }

    /**
     * This public finalize only defers to Object's finalize and adds no cleanup of its own.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

}
