/*
 * Builds a chat configuration by passing each setter's argument unchanged to a matching native
 * method. The Java object stores none of the values itself, and nothing is range-checked or
 * null-checked before the native call. Several setters forward to a native method whose name
 * differs from the setter's name.
 */
package net.garroria.im.chat.adapter;

public class GMAChatConfig {

    private static final String TAG = "GMAChatConfig";

    /**
     * Native initialisation happens here so that it precedes every setter, since no instance
     * method can run until construction finishes.
     */
    public GMAChatConfig() {
        nativeInit();
    }

    public void setBid(int bid) {
        nativeSetBid(bid);
    }

    public void setAutoAcceptGroupInvitation(boolean autoAccept) {
        nativeSetAutoAcceptGroupInvitation(autoAccept);
    }

    public void setAutoAcceptFriendInvitation(boolean autoAccept) {
        nativeSetAutoAcceptFriendInvitation(autoAccept);
    }

    public void setChatroomOwnerLeaveAllowed(boolean allow) {
        nativeSetChatroomOwnerLeaveAllowed(allow);
    }

    public void setDeleteMessagesWhenExitGroup(boolean delete) {
        nativeSetDeleteMessagesWhenExitGroup(delete);
    }

    public void setDeleteMessagesWhenExitChatroom(boolean delete) {
        nativeSetDeleteMessagesWhenExitChatroom(delete);
    }

    /**
     * Forwards to nativesetAutoLogin, with a lowercase s. The native method name is what binds it
     * to its implementation, so it must keep this exact spelling and casing.
     */
    public void setAutoLogin(boolean autologin) {
        nativesetAutoLogin(autologin);
    }

    public void setEnableTestEnv(boolean testEnv) {
        nativeSetEnableTestEnv(testEnv);
    }

    public void setLogLevel(int level) {
        nativeSetLogLevel(level);
    }

    /**
     * The setter says DocumentPath but the native method is nativeSetDocPath. The string goes
     * across exactly as given, a null reference included.
     */
    public void setDocumentPath(String path) {
        nativeSetDocPath(path);
    }

    /**
     * Encypt is spelled this way in both the setter and the native method, and renaming the native
     * declaration would break its binding.
     */
    public void setUseEncypt(boolean encypt) {
        nativeSetUseEncypt(encypt);
    }

    public void setRequireReadAck(boolean required) {
        nativeSetRequireReadAck(required);
    }

    public void setEnableDeliveryAck(boolean isEnable) {
        nativeSetEnableDeliveryAck(isEnable);
    }

    public void setSortMessageByServerTime(boolean sort) {
        nativeSetSortMessageByServerTime(sort);
    }

    public void setEnableConsoleLog(boolean enable) {
        // Also forwards to a lowercase-s native name, nativesetEnableConsoleLog, which must stay
        // as spelled.
        nativesetEnableConsoleLog(enable);
    }

    public void setSDKVersion(String version) {
        nativeSetSDKVersion(version);
    }

    public void setClientVersion(String version) {
        nativeSetClientVersion(version);
    }

    public void setSysName(String name) {
        nativeSetSysName(name);
    }

    public void setSysVersion(String version) {
        nativeSetSysVersion(version);
    }

    public void setDeviceId(String id) {
        nativeSetDeviceId(id);
    }

    public void setModel(String model) {
        nativeSetModel(model);
    }

    public void setPackageName(String packagename) {
        nativeSetPackageName(packagename);
    }

    /**
     * Each native declaration below is package-private and is reached only through the public
     * setter above it, apart from nativeInit, which the constructor calls.
     */
    native void nativeInit();

    native void nativeSetBid(int bid);

    native void nativeSetAutoAcceptGroupInvitation(boolean autoAccept);

    native void nativeSetAutoAcceptFriendInvitation(boolean autoAccept);

    native void nativeSetChatroomOwnerLeaveAllowed(boolean allow);

    native void nativeSetDeleteMessagesWhenExitGroup(boolean delete);

    native void nativeSetDeleteMessagesWhenExitChatroom(boolean delete);

    native void nativesetAutoLogin(boolean autologin);

    native void nativeSetEnableTestEnv(boolean testEnv);

    native void nativeSetLogLevel(int level);

    native void nativeSetDocPath(String path);

    native void nativeSetUseEncypt(boolean encypt);

    native void nativeSetRequireReadAck(boolean required);

    native void nativeSetEnableDeliveryAck(boolean isEnable);

    native void nativeSetSortMessageByServerTime(boolean sort);

    native void nativesetEnableConsoleLog(boolean enable);

    native void nativeSetSDKVersion(String version);

    native void nativeSetDeviceId(String id);

    native void nativeSetSysName(String name);

    native void nativeSetSysVersion(String version);

    native void nativeSetClientVersion(String version);

    native void nativeSetModel(String model);

    native void nativeSetPackageName(String packagename);

}
