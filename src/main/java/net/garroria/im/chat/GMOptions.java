/*
 * Holds the client's chat settings as plain fields with getters and setters that store any value
 * unchecked, including any int log level. The field initializers are the defaults a fresh instance
 * carries: encryption, automatic group-invite acceptance and message deletion on leaving a group
 * or chatroom start on, and every other flag starts off or zero. ChatConfig.init reads each getter
 * once and copies the values into its adapter. Changes made to an instance after that call are not
 * pushed anywhere by the shown code.
 */
package net.garroria.im.chat;

import net.garroria.im.chat.a.ChatConfig;

public class GMOptions {
    /**
     * Set only through the package-private setConfig; nothing in this class reads it except
     * toString.
     */
    private ChatConfig config = null;

    private boolean enableConsoleLog = false;
    /**
     * Passed unchanged to the adapter's setLogLevel during ChatConfig.init; no range is enforced
     * on either side.
     */
    private int logLevel = 0;
    //是否使用加密
    private boolean useEncypt = true;

    /**
     * Like the other flags, this is only a stored value; the adapter learns of it once, when
     * ChatConfig.init copies it.
     */
    private boolean isAutoLogin = false;
    private boolean isDeleteMessagesWhenExitGroup = true;
    private boolean isDeleteMessagesWhenExitChatroom = true;
    private boolean isChatroomOwnerLeaveAllowed = false;

    private boolean isAutoAcceptGroupInvitation = true;
    //是否自动接收加好友请求
    private boolean isAutoAcceptFriendInvitation = false;
    //表示是否支持反馈回执（ack）
    private boolean enableDeliveryAck = false;
    private boolean sortMessageByServerTime = false;

    private boolean enableTestEnv = false;

    private boolean requireReadAck = false;

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isAutoAcceptFriendInvitation() {
        return isAutoAcceptFriendInvitation;
    }

    public boolean isAutoAcceptGroupInvitation() {
        return isAutoAcceptGroupInvitation;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return isChatroomOwnerLeaveAllowed;
    }

    public boolean isDeleteMessagesWhenExitChatroom() {
        return isDeleteMessagesWhenExitChatroom;
    }

    public boolean isDeleteMessagesWhenExitGroup() {
        return isDeleteMessagesWhenExitGroup;
    }

    public boolean isEnableConsoleLog() {
        return enableConsoleLog;
    }

    public boolean isEnableDeliveryAck() {
        return enableDeliveryAck;
    }

    public boolean isEnableTestEnv() {
        return enableTestEnv;
    }

    public boolean isRequireReadAck() {
        return requireReadAck;
    }

    public boolean isSortMessageByServerTime() {
        return sortMessageByServerTime;
    }

    public boolean isUseEncypt() {
        return useEncypt;
    }

    /**
     * Like every setter here, this only stores the value. After ChatConfig.init, the matching
     * ChatConfig setter is what reaches the adapter, and that setter does not write back into this
     * object.
     */
    public void setAutoAcceptFriendInvitation(boolean autoAcceptFriendInvitation) {
        isAutoAcceptFriendInvitation = autoAcceptFriendInvitation;
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
        isAutoAcceptGroupInvitation = autoAcceptGroupInvitation;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setChatroomOwnerLeaveAllowed(boolean chatroomOwnerLeaveAllowed) {
        isChatroomOwnerLeaveAllowed = chatroomOwnerLeaveAllowed;
    }

    /**
     * Package-private, so only classes in net.garroria.im.chat can attach a config; ChatConfig
     * sits in a subpackage and cannot call it.
     */
    void setConfig(ChatConfig config) {
        this.config = config;
    }

    public void setDeleteMessagesWhenExitChatroom(boolean deleteMessagesWhenExitChatroom) {
        isDeleteMessagesWhenExitChatroom = deleteMessagesWhenExitChatroom;
    }

    public void setDeleteMessagesWhenExitGroup(boolean deleteMessagesWhenExitGroup) {
        isDeleteMessagesWhenExitGroup = deleteMessagesWhenExitGroup;
    }

    public void setEnableConsoleLog(boolean enableConsoleLog) {
        this.enableConsoleLog = enableConsoleLog;
    }

    public void setEnableDeliveryAck(boolean enableDeliveryAck) {
        this.enableDeliveryAck = enableDeliveryAck;
    }

    public void setEnableTestEnv(boolean enableTestEnv) {
        this.enableTestEnv = enableTestEnv;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Has no effect on a client already initialized from this instance unless
     * ChatConfig.setRequireReadAck is also called.
     */
    public void setRequireReadAck(boolean requireReadAck) {
        this.requireReadAck = requireReadAck;
    }

    public void setSortMessageByServerTime(boolean sortMessageByServerTime) {
        this.sortMessageByServerTime = sortMessageByServerTime;
    }

    public void setUseEncypt(boolean useEncypt) {
        this.useEncypt = useEncypt;
    }

    /**
     * Lists every field. ChatConfig does not override toString, so the config reference prints in
     * the default class-and-hash form, or as null. ChatConfig.init logs this string on each call.
     */
    @Override
    public String toString() {
        return "GMOptions{" +
                "config=" + config +
                ", enableConsoleLog=" + enableConsoleLog +
                ", logLevel=" + logLevel +
                ", useEncypt=" + useEncypt +
                ", isAutoLogin=" + isAutoLogin +
                ", isDeleteMessagesWhenExitGroup=" + isDeleteMessagesWhenExitGroup +
                ", isDeleteMessagesWhenExitChatroom=" + isDeleteMessagesWhenExitChatroom +
                ", isChatroomOwnerLeaveAllowed=" + isChatroomOwnerLeaveAllowed +
                ", isAutoAcceptGroupInvitation=" + isAutoAcceptGroupInvitation +
                ", isAutoAcceptFriendInvitation=" + isAutoAcceptFriendInvitation +
                ", enableDeliveryAck=" + enableDeliveryAck +
                ", sortMessageByServerTime=" + sortMessageByServerTime +
                ", enableTestEnv=" + enableTestEnv +
                ", requireReadAck=" + requireReadAck +
                '}';
    }
}
