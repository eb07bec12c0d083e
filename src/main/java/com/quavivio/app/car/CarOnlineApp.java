/*
 * Keeps the process-wide state that screens and services read and write directly through public
 * static fields, and sets up the shared helpers once when the process starts. onCreate fills mApp,
 * the main-thread handler, the account store, the API client, the preference helpers and the
 * screen size, then starts location updates whose good fixes replace currentLocation. The static
 * getters give fallbacks instead of null: the phone's clock before any server time, a fresh
 * AppConfigs or CommunityUser when none was set, and the saved push id when none was reported.
 * loginGMIm joins the community user to the IM client once that user holds a ticket.
 */
package com.quavivio.app.car;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.db.AccountStore;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.MapPreferences;

import java.util.ArrayList;

/**
 * The application: holds the state that the whole app shares. The logged-in account (sAccount,
 * its token sToken and encrypted password sPassword; "体验用户" is the trial account), the API
 * host found by the domain lookup (sHost, sHttps, sTime, sDomainAdd), the saved logins (mDb), the
 * push credentials, the community user, the last known location and the server clock.
 */
public class CarOnlineApp extends Application implements AMapLocationListener {
    /**
     * sAccount starts as this name and tryAccount starts true, so the app is in trial mode until a
     * login replaces them.
     */
    public static final String TRIAL_ACCOUNT = "体验用户";

    /**
     * Set in onCreate and null before it; getInstance returns this field.
     */
    public static CarOnlineApp mApp;
    public static AccountStore mDb;
    /**
     * Bound to the main looper, so any thread can post work that touches views through it.
     */
    public static Handler mHandler;
    /** Request client of the numbered API, for work off the activities (tasks, widget). */
    public static AdverRegistry mApiClient;

    // 登录账号
    public static Token sToken;
    public static String sAccount = TRIAL_ACCOUNT;
    /** The password as saved, DES-encrypted with AppConstants.buildIdentifier(). */
    public static String sPassword;
    /** The account whose devices are shown (the logged-in one or a sub-account). */
    public static String sTarget;
    public static String loginType;
    public static String mPhone;
    public static String mDevicePhone;
    public static String mDeviceImei;
    public static boolean tryAccount = true;
    public static boolean loginByCache;
    public static boolean isFromQqLogin;
    public static String qqNickName = "";
    public static boolean isBusPlat;
    public static boolean notContainSub;
    /** The client kind that the Retrofit calls send with the map type ("android"). */
    public static String clientType = "android";

    // 域名
    public static String sHost;
    public static int sHttps;
    public static long sTime;
    public static DomainAdd sDomainAdd;

    // 推送
    public static String pushAccount;
    public static String pushPassword;
    public static String pushUmeng;
    public static boolean pushLogin;
    public static boolean isBindGpns;
    public static String sChannelID;
    public static String sUniqueID;

    // 屏幕与广告
    public static int screenWidth;
    public static int screenHeight;
    public static double adLat;
    public static double adLng;
    public static int adverWidth;
    public static int adverHeight;
    public static int adWindowWidth;
    public static int adWindowHeight;

    // 监控页
    public static int monitorInterval = 10;
    public static int autoRefreshInterval = 10;
    public static int mapPageType;
    public static int tabIndex;
    public static boolean sHasUpdate;
    /** The last version-check answer (UpdateManager); null until a check has run. */
    public static com.quavivio.app.car.update.GarroriaUpdateInfo gUpdateInfo;
    public static boolean isModifyDevice;
    public static boolean isSetFence;
    /** the user's "remind when the car moves" choice; the track screen notifies once per start */
    public static boolean isMovinging;
    public static boolean isShowNotification;
    public static boolean offlineMapPrompted;
    public static boolean hideLoginEntry;
    public static boolean showAccDuration;
    public static boolean showAccSeconds;
    public static boolean logUploaded;
    public static boolean logUploadTriggered;
    public static boolean isBigCustomer;
    public static boolean deviceEdited;
    public static boolean deviceChanged;
    public static Device clickDevice;
    public static Device allDevice;
    public static Device editedDevice;
    public static Device changedDevice;
    public static Device updatedDevice;
    public static Device bigCustomerDevice;
    public static ArrayList<String> interestKeywords;

    // 扫码绑定
    /** When set, the scan screen opened without a page type lets the user switch scan modes. */
    public static boolean scanSwitchEnabled;
    /** An IMEI scanned before login that waits to be bound ("" when none). */
    public static String scannedImei = "";

    // 服务器时间
    public static long mServerTime;
    /**
     * Paired with mServerTime for getServerTime: it should hold the phone's time at the moment
     * mServerTime was received.
     */
    public static long mLocalTime;

    private static long appStartTime;
    private static AppConfigs appConfigs = new AppConfigs();
    private static CommunityUser communityUser = new CommunityUser();
    private static AMapLocation currentLocation = new AMapLocation("lbs");
    /**
     * Holds densityDpi, a dots-per-inch value such as 480, not a scale factor such as 3.0.
     */
    private static int density;

    private AMapLocationClient locationClient;
    private boolean umengStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers below are built, so code they run can already reach the app
        // through getInstance.
        mApp = this;
        mHandler = new Handler(Looper.getMainLooper());
        mDb = new AccountStore(this);
        mApiClient = new AdverRegistry(this);
        PreferenceUtils.init(this);
        MapPreferences.getInstance(this).init();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.densityDpi;
        sUniqueID = DeviceUtils.getUdid(this);

        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        // From here on, fixes arrive in onLocationChanged; until the first good one,
        // currentLocation keeps latitude and longitude at 0.
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 is a successful fix; a failed fix is dropped, so readers keep seeing
        // the last good location.
        if (location != null && location.getErrorCode() == 0) {
            currentLocation = location;
        }
    }

    public static CarOnlineApp getInstance() {
        return mApp;
    }

    /**
     * Starts analytics once the user accepted the privacy policy. The analytics SDK is a
     * stand-in here, so this only records the consent.
     */
    public void initUmeng() {
        umengStarted = true;
    }

    /**
     * The last location found (never null: latitude and longitude stay 0 until one is found).
     */
    public static AMapLocation getCurrentLocation() {
        return currentLocation;
    }

    /** Scan-bind mode: a scanned IMEI waits to be bound to the account. */
    public static boolean isScanBindMode() {
        // Both null and "" mean no scan is waiting.
        return scannedImei != null && scannedImei.length() > 0;
    }

    public static int getDensity() {
        return density;
    }

    /**
     * Now by the server's clock: the last server time plus the time passed since it came; the
     * phone's clock until one came.
     */
    public static long getServerTime() {
        // Example: mServerTime 1000 received when the phone read 500; at phone time 800 the result
        // is 1000 + (800 - 500) = 1300.
        if (mServerTime <= 0) {
            return System.currentTimeMillis();
        }
        return mServerTime + (System.currentTimeMillis() - mLocalTime);
    }

    public static void setAppStartTime(long time) {
        appStartTime = time;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static AppConfigs getAppConfig() {
        return appConfigs;
    }

    public static void setAppConfigs(AppConfigs configs) {
        // A null argument is ignored, so getAppConfig never returns null.
        if (configs != null) {
            appConfigs = configs;
        }
    }

    /**
     * The push channel id: the one the push service reported, else the one it saved.
     */
    public static String channelId(Context context) {
        // The in-memory id wins; otherwise the saved one is read from the private preferences file
        // "GPNS_REG_ID" under the key of the same name, giving "" when nothing was saved or no
        // context was passed.
        if (sChannelID != null && sChannelID.length() > 0) {
            return sChannelID;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("GPNS_REG_ID", Context.MODE_PRIVATE);
        return sp.getString("GPNS_REG_ID", "");
    }

    /**
     * The community user (never null; not logged in until the server gives it a ticket).
     */
    public static CommunityUser getCommunityUser() {
        return communityUser;
    }

    public static void setCommunityUser(CommunityUser user) {
        // A null argument becomes a fresh, logged-out CommunityUser, so getCommunityUser and
        // isCommunityUserValid never meet null.
        communityUser = user != null ? user : new CommunityUser();
    }

    public static boolean isCommunityUserValid() {
        return communityUser.isLogin();
    }

    /**
     * Logs the community user in to the IM service. The IM client (net.garroria.im) takes the
     * user's uid and ticket; until it is joined here, nothing is sent and IM stays offline.
     */
    public static void loginGMIm(Context context) {
        // Without a context or a logged-in community user, nothing happens and no callback fires.
        if (context == null || !communityUser.isLogin()) {
            return;
        }
        long uid;
        try {
            // The uid is stored as text; one that is not a whole number ends the call silently.
            uid = Long.parseLong(communityUser.getUid());
        } catch (NumberFormatException e) {
            return;
        }
        com.zenvelia.chat.ChatManager chatManager = com.zenvelia.chat.ChatManager.getInstance();
        // ChatManager is initialised before GMClient is queried, so the state checked below
        // reflects an initialised client.
        chatManager.init(context);
        net.garroria.im.chat.GMClient client = net.garroria.im.chat.GMClient.getInstance();
        // Already logged in as this same uid: the call ends, so repeat calls cost nothing; a
        // different uid goes on to log in.
        if (client.hasLogin() && client.getCurrentUserId() == uid) {
            return;
        }
        chatManager.login(context, uid, communityUser.getTicket(), new net.garroria.im.GMCallBack() {
            @Override
            public void onSuccess() {
                if (mApp != null) {
                    // On success a refresh broadcast goes out for the IM notification; the mApp
                    // check covers a callback that arrives with no app instance.
                    mApp.sendBroadcast(new android.content.Intent("ACTION_REFRESH_IM_NOTIFICATION"));
                }
            }

            @Override
            public void onError(net.garroria.im.GMError error) {
                // A failure is only logged; nothing retries, so IM stays offline until loginGMIm
                // is called again.
                android.util.Log.w("CarOnlineApp", "IM login failed: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
