/*
 * Gathers device, app and option settings and pushes them into a GMAChatConfig adapter. init
 * stores the Context first, because initConfigs dereferences it. initConfigs then reads the files
 * directory, package name, Build fields, the GM_BID manifest meta-data and the app's version name,
 * and initGmOptions copies each GMOptions flag. After init, the public setters write straight to
 * the adapter. Apart from setDeviceId, they leave the stored GMOptions and local fields untouched,
 * so getGmOptions can stop matching what the adapter holds.
 */
package net.garroria.im.chat.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import net.garroria.im.chat.GMOptions;
import net.garroria.im.chat.adapter.GMAChatConfig;
import net.garroria.im.util.GMLog;

public class ChatConfig {
    private static final String TAG = ChatConfig.class.getSimpleName();
    private static final String GM_BID = "GM_BID";
    private Context mContext = null;
    private GMOptions gmOptions;
    /**
     * Public and created with the instance, so other code can read or change the adapter directly,
     * bypassing these setters.
     */
    public GMAChatConfig chatConfigAdapter = new GMAChatConfig();
    private String workPath = null;
    private String resPath = null;
    private String packageName = null;
    private String model = null;
    private String sysName = null;
    private String sysVersion = null;
    /**
     * Stays 0 unless the manifest supplies a nonzero GM_BID; while it is 0 the adapter's setBid is
     * never called.
     */
    private int bid = 0;
    /**
     * Null until setDeviceId is called; init does not fill it.
     */
    private String deviceId = null;
    private String clientVersion = null;

    private void initConfigs() {
        // The app's internal files directory; it becomes both the work path and the adapter's
        // document path.
        String filePath = mContext.getFilesDir().getAbsolutePath();
        GMLog.i(TAG, ", filespath=" + filePath);
        workPath = filePath;
        chatConfigAdapter.setDocumentPath(workPath);

        packageName = mContext.getPackageName();
        model = Build.MODEL;
        // Build.PRODUCT is what gets sent as the system name.
        sysName = Build.PRODUCT;
        sysVersion = Build.VERSION.RELEASE;

        GMLog.i(TAG, "packagename=" + packageName + ", model=" + model + ", sysname=" + sysName + ", sysversion=" + sysVersion);
        ApplicationInfo appInfo = null;
        // Both lookups share one try. If getApplicationInfo succeeds but getPackageInfo throws,
        // appInfo is kept and bid is still read, while clientVersion stays null.
        try {
            PackageManager pm = mContext.getPackageManager();
            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            clientVersion = pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GMLog.e(TAG, e.getMessage());
            GMLog.e(TAG, "找不到ApplicationInfo");
        }
        if (appInfo != null) {
            BaseBundle bundle = appInfo.metaData;
            // metaData is null when the manifest has no meta-data entries inside the application
            // element, which is what this warning tells the developer.
            if (bundle == null) {
                GMLog.w(TAG, "请确认meta属性写在清单文件里的application节点以内");
            } else {
                // getInt yields the default 0 when the key is absent or not an int. For example, a
                // meta-data value of 1001 gives reqBid 1001, so bid becomes 1001 and setBid(1001)
                // is called below.
                int reqBid = bundle.getInt(GM_BID, 0);
                if (reqBid != 0) {
                    bid = reqBid;
                }
            }
        }

        // Null or empty values are skipped, so the adapter keeps whatever it held before rather
        // than being overwritten with blanks.
        if (packageName != null && !packageName.equals("")) {
            chatConfigAdapter.setPackageName(packageName);
        }
        if (model != null && !model.equals("")) {
            chatConfigAdapter.setModel(model);
        }
        if (sysName != null && !sysName.equals("")) {
            chatConfigAdapter.setSysName(sysName);
        }
        if (sysVersion != null && !sysVersion.equals("")) {
            chatConfigAdapter.setSysVersion(sysVersion);
        }

        if (bid != 0) {
            chatConfigAdapter.setBid(bid);
        }

        if (clientVersion != null && !clientVersion.equals("")) {
            chatConfigAdapter.setClientVersion(clientVersion);
        }

        // Always the constant returned by getVersion.
        chatConfigAdapter.setSDKVersion(getVersion());
    }

    /**
     * Keeps a reference to options for getGmOptions and copies each flag once; later changes to
     * that object do not reach the adapter.
     */
    private void initGmOptions(GMOptions options) {
        gmOptions = options;
        chatConfigAdapter.setEnableConsoleLog(options.isEnableConsoleLog());
        chatConfigAdapter.setLogLevel(options.getLogLevel());
        chatConfigAdapter.setUseEncypt(options.isUseEncypt());
        chatConfigAdapter.setAutoLogin(options.isAutoLogin());
        chatConfigAdapter.setDeleteMessagesWhenExitGroup(options.isDeleteMessagesWhenExitGroup());
        chatConfigAdapter.setDeleteMessagesWhenExitChatroom(options.isDeleteMessagesWhenExitChatroom());
        chatConfigAdapter.setChatroomOwnerLeaveAllowed(options.isChatroomOwnerLeaveAllowed());
        chatConfigAdapter.setAutoAcceptGroupInvitation(options.isAutoAcceptGroupInvitation());
        chatConfigAdapter.setAutoAcceptFriendInvitation(options.isAutoAcceptFriendInvitation());
        chatConfigAdapter.setEnableDeliveryAck(options.isEnableDeliveryAck());
        chatConfigAdapter.setSortMessageByServerTime(options.isSortMessageByServerTime());
        chatConfigAdapter.setEnableTestEnv(options.isEnableTestEnv());
        chatConfigAdapter.setRequireReadAck(options.isRequireReadAck());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public GMOptions getGmOptions() {
        return gmOptions;
    }

    public String getVersion() {
        return "1.0.0";
    }

    public String getWorkPath() {
        return workPath;
    }

    /**
     * A null options throws at the log line before anything is stored. The result is always true,
     * so a package lookup failure inside initConfigs shows only in the log.
     */
    public boolean init(Context context, GMOptions options) {
        GMLog.i(TAG, "init , options=" + options.toString());
        mContext = context;
        initConfigs();
        initGmOptions(options);
        return true;
    }

    public void setAutoAcceptFriendInvitation(boolean autoAcceptFriendInvitation) {
        this.chatConfigAdapter.setAutoAcceptFriendInvitation(autoAcceptFriendInvitation);
    }

    public void setAutoAcceptGroupInvitation(boolean autoAcceptGroupInvitation) {
        this.chatConfigAdapter.setAutoAcceptGroupInvitation(autoAcceptGroupInvitation);
    }

    public void setAutoLogin(boolean autoLogin) {
        chatConfigAdapter.setAutoLogin(autoLogin);
    }

    public void setChatroomOwnerLeaveAllowed(boolean chatroomOwnerLeaveAllowed) {
        chatConfigAdapter.setChatroomOwnerLeaveAllowed(chatroomOwnerLeaveAllowed);
    }

    /**
     * Skips null or empty input, and it leaves the clientVersion field at the value read during
     * init.
     */
    public void setClientVersion(String clientVersion) {
        if (!TextUtils.isEmpty(clientVersion)) {
            this.chatConfigAdapter.setClientVersion(clientVersion);
        }
    }

    public void setDeleteMessagesWhenExitChatroom(boolean deleteMessagesWhenExitChatroom) {
        chatConfigAdapter.setDeleteMessagesWhenExitChatroom(deleteMessagesWhenExitChatroom);
    }

    public void setDeleteMessagesWhenExitGroup(boolean deleteMessagesWhenExitGroup) {
        chatConfigAdapter.setDeleteMessagesWhenExitGroup(deleteMessagesWhenExitGroup);
    }

    /**
     * Also stores the id locally so getDeviceId reflects it; null or empty values are passed
     * through unchecked.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        this.chatConfigAdapter.setDeviceId(deviceId);
    }

    public void setEnableConsoleLog(boolean enableConsoleLog) {
        this.chatConfigAdapter.setEnableConsoleLog(enableConsoleLog);
    }

    public void setEnableDeliveryAck(boolean enableDeliveryAck) {
        chatConfigAdapter.setEnableDeliveryAck(enableDeliveryAck);
    }

    public void setEnableTestEnv(boolean enableTestEnv) {
        chatConfigAdapter.setEnableTestEnv(enableTestEnv);
    }

    public void setLogLevel(int logLevel) {
        chatConfigAdapter.setLogLevel(logLevel);
    }

    public void setRequireReadAck(boolean requireReadAck) {
        chatConfigAdapter.setRequireReadAck(requireReadAck);
    }

    public void setSortMessageByServerTime(boolean sortMessageByServerTime) {
        chatConfigAdapter.setSortMessageByServerTime(sortMessageByServerTime);
    }

    /**
     * As with the other flag setters, only the adapter changes; getGmOptions still reports the
     * value given at init.
     */
    public void setUseEncypt(boolean useEncypt) {
        chatConfigAdapter.setUseEncypt(useEncypt);
    }
}
