/*
 * Twelve callbacks covering message sending and resending, incoming messages and command messages,
 * conversation-list updates, attachment download progress, status changes, and read and delivery
 * acknowledgements.
 */
package net.garroria.im.chat.adapter;

import java.util.List;

import net.garroria.im.chat.GMMessage;

/**
 * The chat events that the native side delivers to GMAChatManagerListener.
 */
public interface GMAChatManagerListenerInterface {
    void onSendMsgProgress(int progress, int total);

    void onSendMsgRsp(int errorCode, GMMessage message, int pkt_id);

    void onReceiveMessages(List<GMMessage> messages);

    void onUpdateConversationList(List<GMAConversation> list);

    /**
     * Download and resend progress are keyed by the server message id rather than by a message
     * object.
     */
    void onDownloadMsgAttachmenProgress(int svr_msg_id, int progress);

    void onResendMsgProgress(int svr_msg_id, int progress);

    void onResendMsgRsp(int errorCode, GMMessage message, int pkt_id);

    /**
     * Passes the message together with its previous status value as oldStatus.
     */
    void onMessageStatusChanged(GMMessage message, int oldStatus);

    void onMessageAttachmentsStatusChanged(GMMessage message, int oldStatus);

    void onReceiveCmdMessages(List<GMMessage> msgs);

    void onReceiveHasReadAcks(List<GMMessage> msgs);

    void onReceiveHasDeliveredAcks(List<GMMessage> msgs);
}
