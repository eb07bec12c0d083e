/*
 * Models one chat message and builds outgoing ones. The static create*SendMessage factories check
 * their input, call createSendMessage to fill ids, sender, recipient and time, then attach a typed
 * body object. Enum-valued fields (direction, chat type, status, body type) are kept as raw ints,
 * and the getters map them back to GMConstant enums, with a fallback for unknown ints. The sender
 * uid comes from self(), which consults GMClient and GMSessionManager. Messages travel as
 * Parcelables: field order in writeToParcel and the Parcel constructor must match, and the body is
 * restored using the body type read first.
 */
package net.garroria.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import net.garroria.im.GMCallBack;
import net.garroria.im.util.GMLog;

public class GMMessage implements Parcelable, Cloneable {
    private static final String TAG = GMMessage.class.getSimpleName();

    private long msgId;
    private long svrMsgId;
    private int direction;
    private long from;
    private long to;
    /**
     * Both times are held in whole seconds; getTimestamp and getLocaltime scale them to
     * milliseconds.
     */
    private long timestamp;
    private long localtime;
    private int chatType;
    private int status;
    private boolean isReadAcked;
    private boolean isDeliverAcked;
    private boolean isRead;
    private int bodyType;
    private String body;
    private String ext;
    private GMMessageBody msgBody;
    /**
     * Not written to the Parcel, so a message rebuilt through CREATOR has no callback.
     */
    private GMCallBack statusCallback;

    public GMMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and the Parcel constructor reads the same
        // sequence, so adding or reordering a field needs the same change in both. Booleans go out
        // as 1 or 0.
        dest.writeLong(this.msgId);
        dest.writeLong(this.svrMsgId);
        dest.writeInt(this.direction);
        dest.writeLong(this.from);
        dest.writeLong(this.to);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.localtime);
        dest.writeInt(this.chatType);
        dest.writeInt(this.status);
        dest.writeInt(this.isReadAcked ? 1 : 0);
        dest.writeInt(this.isDeliverAcked ? 1 : 0);
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeInt(this.bodyType);
        dest.writeString(this.body);
        dest.writeString(this.ext);
        // writeParcelable records the body's class name, which is why the reader must supply a
        // class loader for the concrete body class.
        dest.writeParcelable(this.msgBody, flags);
    }

    /**
     * Rebuilds a message written by writeToParcel; CREATOR calls it.
     */
    GMMessage(Parcel source) {
        this.msgId = source.readLong();
        this.svrMsgId = source.readLong();
        this.direction = source.readInt();
        this.from = source.readLong();
        this.to = source.readLong();
        this.timestamp = source.readLong();
        this.localtime = source.readLong();
        this.chatType = source.readInt();
        this.status = source.readInt();
        this.isReadAcked = source.readInt() == 1;
        this.isDeliverAcked = source.readInt() == 1;
        this.isRead = source.readInt() == 1;
        this.bodyType = source.readInt();
        this.body = source.readString();
        this.ext = source.readString();

        // bodyType is already read at this point, so it picks the loader for the body class.
        // getBodyType maps any unknown int to CMD, so every stored value reaches a branch.
        switch (getBodyType()) {
            case TEXT:
                this.msgBody = source.readParcelable(GMTextMessageBody.class.getClassLoader());
                break;
            case IMAGE:
                this.msgBody = source.readParcelable(GMImageMessageBody.class.getClassLoader());
                break;
            case VIDEO:
                this.msgBody = source.readParcelable(GMVideoMessageBody.class.getClassLoader());
                break;
            case LOCATION:
                this.msgBody = source.readParcelable(GMLocationMessageBody.class.getClassLoader());
                break;
            case VOICE:
                this.msgBody = source.readParcelable(GMVoiceMessageBody.class.getClassLoader());
                break;
            case FILE:
                this.msgBody = source.readParcelable(GMFileMessageBody.class.getClassLoader());
                break;
            case CUSTOM:
                this.msgBody = source.readParcelable(GMCustomMessageBody.class.getClassLoader());
                break;
            case CMD:
                this.msgBody = source.readParcelable(GMCmdMessageBody.class.getClassLoader());
                break;
        }
    }

    /**
     * Shared by the send factories. The same locally generated id fills both msgId and svrMsgId,
     * and one clock reading in seconds fills both timestamp and localtime, so 1700000000123 ms
     * becomes 1700000000. The sender is self(), which can be -1 when no user is known.
     */
    public static GMMessage createSendMessage(long toUid, GMConstant.MsgBodyType type) {
        GMMessage msg = new GMMessage();
        long timestamp = System.currentTimeMillis() / 1000;
        long msgId = createMsgId();
        msg.setMsgId(msgId);
        msg.setSvrMsgId(msgId);
        msg.setFrom(self());
        msg.setTo(toUid);
        msg.setDirection(GMConstant.MsgDirection.SEND);
        msg.setChatType(GMConstant.ConversationType.CHAT);
        msg.setBodyType(type);
        msg.setLocaltime(timestamp);
        msg.setTimestamp(timestamp);
        return msg;
    }

    /**
     * Mirrors createSendMessage for incoming messages: sender and recipient swap and direction is
     * RECEIVE. chatType is not set here, so it keeps the int default 0 unless a caller sets it.
     */
    public static GMMessage createReceiveMessage(long fromUid, GMConstant.MsgBodyType type) {
        GMMessage msg = new GMMessage();
        long timestamp = System.currentTimeMillis() / 1000;
        long msgId = createMsgId();
        msg.setMsgId(msgId);
        msg.setSvrMsgId(msgId);
        msg.setFrom(fromUid);
        msg.setTo(self());
        msg.setDirection(GMConstant.MsgDirection.RECEIVE);
        msg.setBodyType(type);
        msg.setLocaltime(timestamp);
        msg.setTimestamp(timestamp);
        return msg;
    }

    /**
     * Returns null and logs when content is empty; a null content throws NullPointerException at
     * length().
     */
    public static GMMessage createTxtSendMessage(String content, long toUid) {
        // Loads the last login user when no user is current
        if (GMClient.getInstance().getCurrentUserId() == -1L) {
            // The returned uid is not used. The call fills GMSessionManager's cached uid and
            // currentUser, which self() and getLoginUid read.
            GMSessionManager.getInstance().getLastLoginUid();
        }
        GMMessage msg = null;
        if (content.length() > 0) {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.TEXT);
            GMTextMessageBody body = new GMTextMessageBody(content);
            msg.setMsgBody(body);
        } else {
            GMLog.e("msg", "text content size must be greater than 0");
        }
        return msg;
    }

    /**
     * Returns null and logs when no file exists at filePath; otherwise the body is built from the
     * File itself.
     */
    public static GMMessage createImageSendMessage(String filePath, long toUid) {
        GMMessage msg = null;
        File file = new File(filePath);

        if (!file.exists()) {
            GMLog.e("msg", "image file does not exsit");
        } else {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.IMAGE);
            GMImageMessageBody body = new GMImageMessageBody(file);
            msg.setMsgBody(body);
        }
        return msg;
    }

    /**
     * Same null-on-missing-file rule as the image factory; duration is passed to the body
     * unchecked.
     */
    public static GMMessage createVoiceSendMessage(String filePath, int duration, long toUid) {
        GMMessage msg = null;
        File file = new File(filePath);

        if (!file.exists()) {
            GMLog.e("msg", "voice file does not exsit");
        } else {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.VOICE);
            GMVoiceMessageBody body = new GMVoiceMessageBody(file, duration);
            msg.setMsgBody(body);
        }
        return msg;
    }

    /**
     * Only the video file is checked for existence; thumbPath is passed as given. The size handed
     * to the body is the video file's length in bytes.
     */
    public static GMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, long toUid) {
        File videoFile = new File(videoPath);
        GMMessage msg = null;
        if (!videoFile.exists()) {
            GMLog.e("msg", "video file does not exist");
        } else {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.VIDEO);
            GMVideoMessageBody body = new GMVideoMessageBody(videoPath, thumbPath, duration, videoFile.length());
            msg.setMsgBody(body);
        }
        return msg;
    }

    /**
     * Never returns null: the coordinates and address go to the body without any check.
     */
    public static GMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, long toUid) {
        GMMessage msg = createSendMessage(toUid, GMConstant.MsgBodyType.LOCATION);
        GMLocationMessageBody body = new GMLocationMessageBody(locationAddress, latitude, longitude);
        msg.setMsgBody(body);
        return msg;
    }

    /**
     * Returns null and logs when the file is missing.
     */
    public static GMMessage createFileSendMessage(String filePath, long toUid) {
        GMMessage msg = null;
        File file = new File(filePath);
        if (!file.exists()) {
            GMLog.e("msg", "file does not exist");
        } else {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.FILE);
            GMFileMessageBody body = new GMFileMessageBody(file);
            msg.setMsgBody(body);
        }
        return msg;
    }

    /**
     * Same empty-content rule and session preload as createTxtSendMessage, but with a CUSTOM body.
     */
    public static GMMessage createCustomSendMessage(String content, long toUid) {
        // Loads the last login user when no user is current
        if (GMClient.getInstance().getCurrentUserId() == -1L) {
            GMSessionManager.getInstance().getLastLoginUid();
        }
        GMMessage msg = null;
        if (content.length() > 0) {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.CUSTOM);
            GMCustomMessageBody body = new GMCustomMessageBody(content);
            msg.setMsgBody(body);
        } else {
            GMLog.e("msg", "text content size must be greater than 0");
        }
        return msg;
    }

    /**
     * Same as createCustomSendMessage but builds a CMD body.
     */
    public static GMMessage createCmdSendMessage(String content, long toUid) {
        // Loads the last login user when no user is current
        if (GMClient.getInstance().getCurrentUserId() == -1L) {
            GMSessionManager.getInstance().getLastLoginUid();
        }
        GMMessage msg = null;
        if (content.length() > 0) {
            msg = createSendMessage(toUid, GMConstant.MsgBodyType.CMD);
            GMCmdMessageBody body = new GMCmdMessageBody(content);
            msg.setMsgBody(body);
        } else {
            GMLog.e("msg", "text content size must be greater than 0");
        }
        return msg;
    }

    /**
     * Resolves the local uid. An anonymous client uses its chatroom member uid, or -1 if that info
     * is null. Otherwise it takes the current user id, falling back to the stored last login uid,
     * which is itself -1 when none was saved.
     */
    static long self() {
        long uid = -1;
        if (GMClient.getInstance().isAnoymous()) {
            GMChatroomMemberInfo memberInfo = GMClient.getInstance().getAnoymousUserInfo();
            uid = memberInfo == null ? -1 : memberInfo.getUid();
        } else {
            uid = GMClient.getInstance().getCurrentUserId();
            if (uid == -1) {
                uid = GMSessionManager.getInstance().getLastLoginUid();
            }
        }
        return uid;
    }

    /**
     * Implemented in native code; new messages use the id it returns as both the local and the
     * server id.
     */
    static native long createMsgId();

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getSvrMsgId() {
        return this.svrMsgId;
    }

    public void setSvrMsgId(long svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    /**
     * Any stored value other than SEND's reads back as RECEIVE.
     */
    public GMConstant.MsgDirection getDirection() {
        return this.direction == GMConstant.MsgDirection.SEND.getValue() ? GMConstant.MsgDirection.SEND : GMConstant.MsgDirection.RECEIVE;
    }

    public void setDirection(GMConstant.MsgDirection direction) {
        this.direction = direction.getValue();
    }

    public long getFrom() {
        return this.from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return this.to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    /**
     * Stored in seconds and returned in milliseconds: a stored 1700000000 returns 1700000000000.
     * setTimestamp expects seconds, so passing this getter's result back would scale it a second
     * time.
     */
    public long getTimestamp() {
        return this.timestamp * 1000L;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Same seconds-to-milliseconds scaling as getTimestamp.
     */
    public long getLocaltime() {
        return this.localtime * 1000L;
    }

    public void setLocaltime(long localtime) {
        this.localtime = localtime;
    }

    /**
     * Unknown ints fall back to CHAT.
     */
    public GMConstant.ConversationType getChatType() {
        return this.chatType == GMConstant.ConversationType.CHAT.getValue() ? GMConstant.ConversationType.CHAT :
                this.chatType == GMConstant.ConversationType.GROUP.getValue() ? GMConstant.ConversationType.GROUP :
                        this.chatType == GMConstant.ConversationType.CHATROOM.getValue() ? GMConstant.ConversationType.CHATROOM :
                                this.chatType == GMConstant.ConversationType.CLASSICROOM.getValue() ? GMConstant.ConversationType.CLASSICROOM :
                                        this.chatType == GMConstant.ConversationType.CAROLVOICEROOM.getValue() ? GMConstant.ConversationType.CAROLVOICEROOM :
                                                GMConstant.ConversationType.CHAT;
    }

    public void setChatType(GMConstant.ConversationType chatType) {
        this.chatType = chatType.getValue();
    }

    /**
     * Any value not matching PENDING, DELIVERING or SUCCESSED reads back as FAILED.
     */
    public GMConstant.MsgStatus getStatus() {
        return this.status == GMConstant.MsgStatus.PENDING.getValue() ? GMConstant.MsgStatus.PENDING :
                this.status == GMConstant.MsgStatus.DELIVERING.getValue() ? GMConstant.MsgStatus.DELIVERING :
                        this.status == GMConstant.MsgStatus.SUCCESSED.getValue() ? GMConstant.MsgStatus.SUCCESSED :
                                GMConstant.MsgStatus.FAILED;
    }

    public void setStatus(GMConstant.MsgStatus status) {
        this.status = status.getValue();
    }

    public boolean isReadAcked() {
        return this.isReadAcked;
    }

    public void setReadAcked(boolean readAcked) {
        this.isReadAcked = readAcked;
    }

    public boolean isDeliverAcked() {
        return this.isDeliverAcked;
    }

    public void setDeliverAcked(boolean deliverAcked) {
        this.isDeliverAcked = deliverAcked;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    /**
     * Checks each type in turn; any int left unmatched, CMD's own or not, returns CMD.
     */
    public GMConstant.MsgBodyType getBodyType() {
        return this.bodyType == GMConstant.MsgBodyType.TEXT.getValue() ? GMConstant.MsgBodyType.TEXT :
                this.bodyType == GMConstant.MsgBodyType.IMAGE.getValue() ? GMConstant.MsgBodyType.IMAGE :
                        this.bodyType == GMConstant.MsgBodyType.VIDEO.getValue() ? GMConstant.MsgBodyType.VIDEO :
                                this.bodyType == GMConstant.MsgBodyType.LOCATION.getValue() ? GMConstant.MsgBodyType.LOCATION :
                                        this.bodyType == GMConstant.MsgBodyType.VOICE.getValue() ? GMConstant.MsgBodyType.VOICE :
                                                this.bodyType == GMConstant.MsgBodyType.FILE.getValue() ? GMConstant.MsgBodyType.FILE :
                                                        this.bodyType == GMConstant.MsgBodyType.CUSTOM.getValue() ? GMConstant.MsgBodyType.CUSTOM :
                                                                GMConstant.MsgBodyType.CMD;
    }

    public void setBodyType(GMConstant.MsgBodyType bodyType) {
        this.bodyType = bodyType.getValue();
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public void setBody(byte[] body) {
        this.body = new String(body);
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public void setExt(byte[] ext) {
        this.ext = new String(ext);
    }

    public GMMessageBody getMsgBody() {
        return this.msgBody;
    }

    public void setMsgBody(GMMessageBody body) {
        this.msgBody = body;
    }

    public GMCallBack getStatusCallback() {
        return this.statusCallback;
    }

    public void setStatusCallback(GMCallBack statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * One-to-one chats always put the local side first. With self 10 and peer 20, a sent message
     * (from 10, to 20) and a received one (from 20, to 10) both give "10#20". Other chat types use
     * the recipient id alone. A CHAT message whose direction matches neither value yields the
     * empty string.
     */
    public String getConversationId() {
        String conversationId = "";
        if (this.chatType == GMConstant.ConversationType.CHAT.getValue()) {
            if (this.direction == GMConstant.MsgDirection.SEND.getValue()) {
                conversationId = this.from + "#" + this.to;
            } else if (this.direction == GMConstant.MsgDirection.RECEIVE.getValue()) {
                conversationId = this.to + "#" + this.from;
            }
        } else {
            conversationId = "" + this.to;
        }

        return conversationId;
    }

    /**
     * True for the body types that carry a file payload: FILE, IMAGE, VIDEO and VOICE.
     */
    public boolean hasData() {
        return (this.bodyType == GMConstant.MsgBodyType.FILE.getValue()
                || this.bodyType == GMConstant.MsgBodyType.IMAGE.getValue()
                || this.bodyType == GMConstant.MsgBodyType.VIDEO.getValue()
                || this.bodyType == GMConstant.MsgBodyType.VOICE.getValue());
    }

    /**
     * Casts msgBody to GMFileMessageBody, so a body of any other class throws ClassCastException,
     * and a null body throws NullPointerException.
     */
    public void fillData() {
        GMFileMessageBody mb = (GMFileMessageBody) this.msgBody;
        mb.fillData();
    }

    @Override
    public String toString() {
        return "GMMessage{" +
                "msgId=" + msgId +
                ", svrMsgId=" + svrMsgId +
                ", direction=" + direction +
                ", from=" + from +
                ", to=" + to +
                ", timestamp=" + timestamp +
                ", localtime=" + localtime +
                ", chatType=" + chatType +
                ", status=" + status +
                ", isReadAcked=" + isReadAcked +
                ", isDeliverAcked=" + isDeliverAcked +
                ", isRead=" + isRead +
                ", bodyType=" + bodyType +
                ", body='" + body + '\'' +
                ", ext='" + ext + '\'' +
                ", msgBody=" + msgBody +
                ", statusCallback=" + statusCallback +
                '}';
    }

    /**
     * The Parcelable entry point Android uses to rebuild messages through the Parcel constructor.
     */
    public static final Creator<GMMessage> CREATOR = new Creator<GMMessage>() {
        @Override
        public GMMessage[] newArray(int size) {
            return new GMMessage[size];
        }

        @Override
        public GMMessage createFromParcel(Parcel source) {
            return new GMMessage(source);
        }
    };

    /**
     * Always throws, so messages cannot be cloned even though the class implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
