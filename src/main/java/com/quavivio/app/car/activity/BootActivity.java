/*
 * Runs the splash screen: it fetches the server domain, may show a launch advert with a skip
 * countdown, signs in with the first cached account or a 体验用户 token, loads the device tree into
 * DeviceRepository, then moves to the tab, login or pattern-lock screen. A shared DeviceService
 * returns every reply through callback, and each reply is matched to its request by the id saved
 * when the request was sent. Timed messages on BootHandler keep the screen moving: the ad request
 * fires at one second and navigation at four seconds. The navigated counter makes sure
 * navigateNext acts only once, whichever of the timer, the skip button or the device load reaches
 * it first.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.appWidget.MultiprocessSharedPreferences;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.RespDevInfo;
import com.quavivio.app.car.bean.RespFilterDevInfo;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.grpc.GrpcServerApi;
import com.quavivio.app.car.patternlock.InputValidator;
import com.quavivio.app.car.service.CheckVersionService;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.tabservice.TabServiceRequester;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.ApiHostSetter;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.MapPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Also acts as the click listener for the ad image and skip button, and as the DeviceService
 * result callback. It registers itself in onCreate and unregisters in onDestroy.
 */
public class BootActivity extends BaseActivityY implements View.OnClickListener, DeviceService.ResultCallback {

    /**
     * The three what codes posted to BootHandler. onDestroy removes all three so nothing fires
     * after the screen is gone.
     */
    private static final int MSG_NAVIGATE = 1;
    private static final int MSG_LOAD_AD = 2;
    private static final int MSG_COUNTDOWN = 3;
    private static final String TAG = BootActivity.class.getSimpleName();

    private DeviceRepository deviceManager;

    /**
     * Filled from the account database. Only the first entry supplies account and password, and
     * both stay "" when the database has no accounts.
     */
    private ArrayList<Account> accounts;
    private String account = "";
    private String password = "";
    private boolean startProgram = false;
    private String pushType = "gpns";
    private DesCipher passwordCipher;
    private boolean launchFromNotification;
    private View adLayout;
    private ImageView adImage;
    private Button skipButton;
    /**
     * Seconds shown on the skip button. showAd resets it to 3 and each MSG_COUNTDOWN takes one
     * off.
     */
    private int skipCountdown = 3;
    /**
     * Zero until the first navigation. navigateNext and onAdClicked both check it and then
     * increment it, so the splash leaves only once.
     */
    private int navigated = 0;
    /**
     * Reset to -1 on every onCreate, so each boot starts from the same value for whatever code
     * reads it.
     */
    public static int launchCount = -1;
    private Handler messageHandler;

    //启动广告
    private int adListRequestId = -1;
    /**
     * The ad picked from the list reply. The download reply (apiCode 1513) reuses it so the image
     * can be shown once it is on disk.
     */
    private Adver launchAdver;
    /**
     * Starts true, so a device load that finishes before the ad list reply does not navigate too
     * early. It becomes false when the list has no usable launch ad or the request fails.
     */
    private boolean hasLaunchAd = true;
    private boolean hostResolved = false;
    /**
     * Set once the ad image is visible. From then on MSG_NAVIGATE is ignored and only the
     * countdown, the skip button or a click can leave the screen.
     */
    private boolean adShown = false;

    /**
     * Ids returned by DeviceService, compared with the requestId in callback. This means only
     * replies to this activity's own requests are acted on.
     */
    private int domainRequestId;
    private int adRequestId = -1;
    private int loginRequestId;
    private int tokenRequestId;
    private int locationRequestId = -1;
    private int subAccountRequestId;
    private int deviceListRequestId;
    private int filterRequestId;
    /**
     * Set by onDeviceStates. When it is still false, navigateNext swaps launch modes 1 and 3 for
     * mode 2, the cached-login path.
     */
    private boolean deviceLoaded = false;
    /**
     * Chooses the route in navigateNext: 1 opens the tab screen with map preference 0, 2 logs in
     * from the cached account, and 3 runs startLoginFlow.
     */
    private int launchMode;
    private Boolean modifyPassword = false;

    /**
     * Keeps startTabActivity from opening the tab screen twice, for example when both the timer
     * and a reply call it.
     */
    boolean launched = false;
    private Token token;

    private DeviceService requestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app start time before any other setup work.
        CarOnlineApp.setAppStartTime(System.currentTimeMillis());
        PreferenceUtils.init(this);
        deviceManager = DeviceRepository.getInstance();

        //检查启动域名是否过期
        if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
            ApiHostSetter.setHost(this, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
        } else {
            hostResolved = false;
        }

        // 这段代码是在设置window的flag，可以显示全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature to be called before setContentView, so it must
        // stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉应用的标题栏

        setContentView(R.layout.activity_boot);
        // The version check service starts only when the app config does not use the upgrade
        // agent.
        if (!CarOnlineApp.getAppConfig().isBuglyUpgradeAgent()) {
            CheckVersionService.start(getApplicationContext());
        }

        launchCount = -1;

        // Runs before cancelToast, because the login started by the domain reply sends the account
        // and password loaded here.
        loadAccountCache();

        //不是通过服务端的qq登录
        CarOnlineApp.isFromQqLogin = false;

        launchMode = StringUtils.getLaunchMode();
        bindViews();
        AppConstants.currentActivity = this;

        // Must be created before cancelToast, which posts delayed messages to this handler.
        messageHandler = new BootHandler(this);

        requestService = DeviceService.getInstance(this);
        // Registered before cancelToast sends the domain request, so its reply is not lost.
        requestService.registerCallback(this);

        Intent intent = getIntent();
        if (intent != null) {
            startProgram = intent.getBooleanExtra("start_program", false);
            launchFromNotification = intent.getBooleanExtra("extra_launch_from_notification", false);
        }

        // Starts the timeline: the domain request when online, the ad request after 1 second, and
        // navigation after 4 seconds.
        cancelToast();
        // When the launcher re-opens the app into a task that already has screens, this extra
        // splash closes, so the boot sequence is not run a second time on top of them.
        if (!isTaskRoot()) {
            final Intent intent2 = getIntent();
            final String action = intent2.getAction();
            if (intent2.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    private void bindViews() {
        adLayout = findViewById(R.id.ad_rl);
        adImage = (ImageView) findViewById(R.id.ad_iv);
        skipButton = (Button) findViewById(R.id.skip_btn);

        adImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * A new DesCipher is kept in passwordCipher, and startLoginFlow later uses it to encrypt the
     * password again.
     */
    private void loadAccountCache() {
        passwordCipher = new DesCipher();

        accounts = new ArrayList<Account>();
        accounts.addAll(CarOnlineApp.mDb.getAccounts());
        if (accounts != null && accounts.size() > 0) {
            account = accounts.get(0).account;
            password = passwordCipher.decrypt(AppConstants.getCipherKey(), accounts.get(0).password);
        }
    }

    /**
     * Stores the current coordinates in CarOnlineApp.adLat and adLng, so the later impression and
     * click reports send the same position as the list request.
     */
    private void requestLaunchAd() {
        CarOnlineApp.adLat =  CarOnlineApp.getCurrentLocation().getLatitude();
        CarOnlineApp.adLng = CarOnlineApp.getCurrentLocation().getLongitude();
        adListRequestId = requestService.requestAdverList(this.hashCode(),
                CarOnlineApp.screenWidth, CarOnlineApp.screenHeight,
                CarOnlineApp.adLat, CarOnlineApp.adLng, "869999");
    }

    /**
     * Works only before any navigation. An ad qualifies when it is a launch ad with a jump URL and
     * a non-empty domainAd. For that ad, a type-1 report is sent, the ad is opened and this screen
     * finishes.
     */
    private void onAdClicked() {
        if (navigated == 0) {
            if (AppConstants.adverList != null) {
                for (Adver adver : AppConstants.adverList) {
                    if (adver.adverType == Adver.AdType.AdTypeLaunch && !StringUtils.isEmpty(adver.adverJpumpUrl) && CarOnlineApp.sDomainAdd != null && !StringUtils.isEmpty(CarOnlineApp.sDomainAdd.domainAd)) {
                        requestService.reportAdver(this.hashCode(), adver.adverId, adver.cityCode,
                                CarOnlineApp.adLat, CarOnlineApp.adLng, "BAIDU", "BAIDU", 1);
                        navigated++;
                        AppUtils.openAdver(this, adver, true);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared and the callback is unregistered first, so a late timer or
        // reply cannot navigate from a destroyed screen. An exception here is only printed.
        try {
            launchAdver = null;
            removeScheduledMessages();
            if (requestService != null) {
                requestService.unregisterCallback(this);
            }
            super.onDestroy();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        launched = false;
    }


    private void removeScheduledMessages() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_LOAD_AD);
            messageHandler.removeMessages(MSG_NAVIGATE);
            messageHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_iv:
                onAdClicked();
                break;
            case R.id.skip_btn:
                navigateNext();
                break;
        }
    }

    /**
     * The domain request is the only thing that leads to a login. With no network it is skipped,
     * and the 4-second MSG_NAVIGATE becomes the way out, usually through the cached-login path
     * because no devices have loaded.
     */
    public void cancelToast() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            domainRequestId = requestService.requestDomainAdd(this.hashCode(), "www.tracker.example");
        }
        if (StringUtils.isAdEnabled()) {
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_AD, 1000);
        }

        // If no ad has been shown when this fires, for example because its image was still
        // downloading at 4 seconds, navigateNext runs.
        messageHandler.sendEmptyMessageDelayed(MSG_NAVIGATE, 4000);
    }

    @Override
    public void callback(int requestId, Result result) {
        try {
            if (result.statusCode == -10) {
                Toast.makeText(BootActivity.this, getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
                loginFromCache(null, null, null);
                finish();
            } else if (result != null && result.statusCode == 1) {
                if (result.apiCode == 1513) {
                    if (requestId == adRequestId) {
                        // This is the download reply. isFirst is false so that a missing file does
                        // not start a second download.
                        showAd(launchAdver, false);
                    }
                } else if (result.apiCode == 2570) {
                    if (requestId == adListRequestId) {
                        if (result.mResult != null) {
                            AppConstants.adverList = (ArrayList<Adver>) result.mResult;
                            boolean found = false;
                            // Takes the first launch ad that has an image URL. If its file is not
                            // cached yet, showAd only starts the download, and the ad appears
                            // later through the 1513 reply.
                            for (Adver adver : AppConstants.adverList) {
                                if (!StringUtils.isEmpty(adver.adverUrl) && adver.adverType == Adver.AdType.AdTypeLaunch) {
                                    showAd(adver, true);
                                    launchAdver = adver;
                                    found = true;
                                    break;
                                }
                            }
                            hasLaunchAd = found;
                        } else {
                            hasLaunchAd = false;
                            if (deviceLoaded) {
                                navigateNext();
                            }
                        }
                    }
                } else if (result.apiCode == 2280) {
                    // A new domain drives the login choice. Mode 3 with remember_pass logs in,
                    // mode 2 navigates unless a launch ad is still expected, and mode 1 or
                    // remember_pass off asks for a 体验用户 token.
                    if (requestId == domainRequestId) {
                        applyDomain((DomainAdd) result.mResult);

                        if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
                            //在requestLaunchAd之前如果发现域名没过期，就设置好
                            if (!hostResolved) {
                                ApiHostSetter.setHost(this, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
                            }

                            boolean rememberPass = PreferenceUtils.getBoolean("remember_pass", true);
                            if (launchMode != 1 && rememberPass) {
                                if (launchMode == 3) {
                                    loginRequestId = requestService.login(this.hashCode(), account, password, "account", pushType);
                                } else if (launchMode == 2) {
                                    if (!hasLaunchAd) {
                                        navigateNext();
                                    }
                                }
                            } else {
                                tokenRequestId = requestService.requestToken(this.hashCode(), "体验用户");
                            }
                        }
                    }
                } else if (result.apiCode == 1023) {
                    if (tokenRequestId == requestId) {
                        token = (Token) result.mResult;

                        // The two coordinates come from the token and are passed in reversed
                        // order, element 1 then element 0, together with the default centre, the
                        // map minimum and a radius of 500.0.
                        double[] lonLats = AccountCleaner.getLonLats(token);
                        locationRequestId = requestService.requestDeviceLocations(this.hashCode(), AppConstants.defaultLongitude,
                                AppConstants.defaultLatitude, AppConstants.mapMinLongitude,
                                AppConstants.mapMinLatitude, lonLats[1],
                                lonLats[0], 500.0, CarOnlineApp.sToken.access_token);

                        loadGrpcData();
                    }
                } else if (result.apiCode == 1034) {
                    if (locationRequestId == requestId) {
                        // In this reply the device list is in mResultTry and the states are in
                        // mResult. No sub-accounts come with it.
                        ArrayList<Device> devices = (ArrayList<Device>) result.mResultTry;
                        ArrayList<DeviceState> states = (ArrayList<DeviceState>) result.mResult;
                        loadDevicesWithSubAccounts(devices, null);
                        onDeviceStates(states);
                    }
                } else if (result.apiCode == 1001) {
                    if (loginRequestId == requestId) {
                        // On login the account, token, login type and verified phone go into the
                        // CarOnlineApp globals and preferences. After that it requests the
                        // sub-account tree, rebinds push with the new access_token and loads the
                        // gRPC data.
                        token = (Token) result.mResult;
                        CarOnlineApp.isFromQqLogin = false;
                        CarOnlineApp.qqNickName = "";

                        CarOnlineApp.sAccount = account;
                        CarOnlineApp.sTarget = CarOnlineApp.sAccount;
                        CarOnlineApp.sToken = token;

                        CarOnlineApp.loginType = token.loginType;
                        if ("device".equals(CarOnlineApp.loginType)) {
                            CarOnlineApp.mDevicePhone = token.verify_phone;
                        } else {
                            CarOnlineApp.mPhone = token.verify_phone;
                        }
                        PreferenceUtils.putString("loginTypeN", token.loginType);
                        PreferenceUtils.putString("login_account", account);

                        CarOnlineApp.tryAccount = false;
                        TabServiceRequester.getInstance().checkPlatRechargeAuth();

                        subAccountRequestId = requestService.requestSubAccountsDevices(this.hashCode(),
                                token.access_token, account, account);

                        //access_token重新赋值后，重新绑定推送
                        if (CarOnlineApp.sToken != null) {
                            requestService.bindPush(this.hashCode(), CarOnlineApp.sToken.access_token,
                                    CarOnlineApp.channelId(this), CarOnlineApp.sAccount);
                        }

                        loadGrpcData();
                    }
                } else if (result.apiCode == 1002) {
                    if (subAccountRequestId == requestId) {
                        RespDevInfo data = (RespDevInfo) result.mResult;
                        ArrayList<SubAccount> subAccounts = data.subAccounts;
                        ArrayList<Device> devices = data.devices;

                        SubAccount account = deviceManager.getCurrentAccount();
                        SubAccountDevInfo deviceInfo = deviceManager.getSubAccountDevInfo(account.id);
                        deviceInfo.isBeyondLimit = data.isBeyondLimit;
                        deviceInfo.customerId = data.customerId;
                        // Id "0" is the root account that loadDevicesWithSubAccounts and
                        // loadDevices create. Only for the root is the customer id stored and
                        // AccountLoadEvent posted.
                        if ("0".equals(account.id)) {
                            deviceManager.setCustomerId(deviceInfo.customerId);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
                        }

                        // Over the limit, only the sub-accounts are stored now. Devices and states
                        // come later from the filtered request (1818). Under the limit, the full
                        // device list is stored and then the status request (1005) fetches states.
                        if (deviceInfo.isBeyondLimit) {
                            deviceManager.addSubAccounts(subAccounts, "0");
                            filterRequestId = requestService.requestFilteredDeviceInfo(this.hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
                        } else {
                            loadDevicesWithSubAccounts(devices, subAccounts);
                            deviceListRequestId = requestService.requestDeviceStatus(this.hashCode(),
                                    CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
                        }
                    }
                } else if (result.apiCode == 1818) {
                    if (filterRequestId == requestId) {
                        RespFilterDevInfo data = (RespFilterDevInfo) result.mResult;
                        ArrayList<Device> devices = data.devices;
                        ArrayList<DeviceState> states = data.states;
                        SubAccount account = deviceManager.getCurrentAccount();
                        SubAccountDevInfo deviceInfo = deviceManager.getSubAccountDevInfo(account.id);
                        // The filtered reply also carries online, offline and not-enabled counts.
                        // These are stored on the current account's info next to the devices.
                        deviceInfo.totalNum = data.totalNum;
                        deviceInfo.onLineNum = data.onLineNum;
                        deviceInfo.offLineNum = data.offLineNum;
                        deviceInfo.notEnableNum = data.notEnableNum;

                        loadDevices(devices);
                        onDeviceStates(states);
                    }
                } else if (result.apiCode == 1005) {
                    if (deviceListRequestId == requestId) {
                        onDeviceStates((ArrayList<DeviceState>) result.mResult);
                    }
                }
            } else {
                // A failed ad-list request counts the same as an empty list: no ad is expected,
                // and navigation goes ahead if devices are already loaded.
                if (result.apiCode == 2570) {
                    hasLaunchAd = false;
                    if (deviceLoaded) {
                        navigateNext();
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A reply with an empty domainMain changes nothing and keeps the previous host, timestamp and
     * HTTPS flag.
     */
    private void applyDomain(DomainAdd data) {
        if (!StringUtils.isEmpty(data.domainMain)) {
            CarOnlineApp.sHost = data.domainMain;
            CarOnlineApp.sTime = data.timestamp;
            CarOnlineApp.sHttps = data.httpsFlag;
            CarOnlineApp.sDomainAdd = data;
        }
    }

    /**
     * @return 是否显示广告
     */
    private boolean showAd(Adver adverItem, boolean isFirst) {
        boolean result = false;
        if (adverItem != null) {
            // The cached image is named by the MD5 hex of its URL inside the app's files
            // directory. The download request saves the file under the same name, which is how a
            // later call finds it.
            String des = DeviceUtils.md5HexLegacy(adverItem.adverUrl);
            File file = getFileStreamPath(des);
            if ((file != null && !file.exists()) || !file.isFile()) {
                if (isFirst) {
                    adRequestId = requestService.downloadAdImage(this.hashCode(), adverItem.adverUrl,
                            des);
                }
            } else {
                // Showing the ad cancels MSG_NAVIGATE and starts a 3-second countdown instead,
                // then sends a type-2 report for the ad. The method returns true only in this
                // branch.
                adShown = true;
                com.bumptech.Glide.with(this)
                        .load(file).skipMemoryCache(true).centerCrop().into(adImage);
                result = true;
                skipCountdown = 3;
                skipButton.setText(getString(R.string.skip) + " " + skipCountdown);
                adLayout.setVisibility(View.VISIBLE);
                messageHandler.removeMessages(MSG_NAVIGATE);
                messageHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                requestService.reportAdver(this.hashCode(), adverItem.adverId, adverItem.cityCode,
                        CarOnlineApp.adLat, CarOnlineApp.adLng, "BAIDU", "BAIDU", 2);
            }
        }
        return result;
    }

    /**
     * Builds the root account with id and pid "0", named from CarOnlineApp.sAccount and
     * sToken.name, then puts the filtered device list under it. No sub-accounts are attached,
     * because the 1002 reply added them already.
     */
    private void loadDevices(ArrayList<Device> devices) {
        //1.先初始化主账号子设备树的根节点
        SubAccount rootSubAccount = new SubAccount();
        rootSubAccount.id = "0";
        rootSubAccount.pid = "0";
        rootSubAccount.name = CarOnlineApp.sAccount;
        rootSubAccount.showname = CarOnlineApp.sToken.name;
        deviceManager.setCurrentAccount(rootSubAccount);
        //2.设置叶节点的设备列表
        deviceManager.setDevices(rootSubAccount.id, devices);
    }

    /**
     * Same root account setup, plus optional sub-accounts. Auto refresh is turned off only when
     * the list has one device or none. For example, 1 device gives false, 2 give true, and a null
     * list gives true.
     */
    private void loadDevicesWithSubAccounts(ArrayList<Device> devices,
                                            ArrayList<SubAccount> subAccounts) {
        SubAccount rootSubAccount = new SubAccount();
        rootSubAccount.id = "0";
        rootSubAccount.pid = "0";
        rootSubAccount.name = CarOnlineApp.sAccount;
        rootSubAccount.showname = CarOnlineApp.sToken.name;
        deviceManager.setCurrentAccount(rootSubAccount);

        if (subAccounts != null) {
            deviceManager.addSubAccounts(subAccounts, "0");
        }
        deviceManager.setDevices(rootSubAccount.id, devices);
        deviceManager.setAutoRefresh((devices != null && devices.size() <= 1) ? false : true);
    }

    /**
     * Marks devices as loaded and stores the states. It then records whether the root has 200 or
     * more devices, updates the widget service when a widget exists, and navigates unless a launch
     * ad is still expected.
     */
    private void onDeviceStates(ArrayList<DeviceState> states) {
        deviceLoaded = true;
        deviceManager.setDeviceStates(deviceManager.getCurrentAccount().id, states);
        // The device count is read before mergeDeviceStates, so the 200-device limit uses the list
        // set by the earlier load.
        int size = deviceManager.getDevices(deviceManager.getCurrentAccount().id).size();
        deviceManager.mergeDeviceStates(states);

        SharedPreferences sharedPref = MultiprocessSharedPreferences.getSharedPreferences(BootActivity.this, "multi_process_property_file", MODE_PRIVATE);
        // The multi-process preferences let the widget process read this flag. For example, 150
        // devices store "0" and 250 devices store "1".
        if (sharedPref != null && size < 200) {
            sharedPref.edit().putString("key_list_preference_much_device", "0").commit();
        } else {
            if (sharedPref != null) {
                sharedPref.edit().putString("key_list_preference_much_device", "1").commit();
            }
        }
        // The 体验用户 account never starts the widget service. With fewer than 200 devices, the
        // device, state and sub-account lists go in the intent. Otherwise only isMuchDevice "1" is
        // sent.
        if (AppConstants.isWidgetAdded(this, WidgetProvider.class) && !CarOnlineApp.sAccount.equals("体验用户")) {
            Intent i = new Intent(this, WidgetUpdateStateService.class);
            i.putExtra("isLoginAgain", "1");//重新登录
            if (sharedPref != null) {
                i.putExtra("selectedMap", sharedPref.getString("key_list_preference_map", "1"));
            } else {
                i.putExtra("selectedMap", "1");
            }
            i.putExtra("account", CarOnlineApp.sAccount);
            i.putExtra("password", password);
            i.putExtra("token", CarOnlineApp.sToken);
            if (size < 200) {//该用户绑定设备数小于200则预先绑定服务
                i.putExtra("isMuchDevice", "0");
                i.putExtra("DEVICES", deviceManager.getDevices(deviceManager.getCurrentAccount().id));
                i.putExtra("STATES", deviceManager.getDeviceStates(deviceManager.getCurrentAccount().id));
                i.putExtra("SUBACCOUNTS", deviceManager.getSubAccounts());
            } else {
                i.putExtra("isMuchDevice", "1");
            }
            try {
                startService(i);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (!hasLaunchAd) {
            navigateNext();
        }
    }

    /**
     * The navigated guard lets only the first caller through. The mode checks run in order, so a
     * mode changed to 2 just above is then handled by the mode-2 block in the same call.
     */
    private void navigateNext() {
        if (navigated == 0) {
            navigated++;
            if (launchMode == 1) {
                if (!deviceLoaded) { //一种情况下记住密码但是离线加载失败，走用户选择的开机配置
                    launchMode = 2;
                }
            }
            if (launchMode == 3) {
                if (!deviceLoaded) { //一种情况下记住密码但是离线加载失败，走用户选择的开机配置
                    launchMode = 2;
                }
            }

            if (launchMode == 1) {
                MapPreferences.getInstance(this).setMapPreference(0);
                startTabActivity(null);
                finish();
            }
            if (launchMode == 2) {
                // Re-reads the first account from the database. If either field decrypts to empty,
                // nulls are passed in their place.
                passwordCipher = new DesCipher();
                accounts = new ArrayList<Account>();
                accounts.addAll(CarOnlineApp.mDb.getAccounts());
                if (accounts != null && accounts.size() > 0) {
                    String account = accounts.get(0).account;
                    String password = passwordCipher.decrypt(AppConstants.getCipherKey(),
                            accounts.get(0).password);
                    if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
                        loginFromCache(account, password, startProgram);
                    } else {
                        loginFromCache(null, null, startProgram);
                    }
                } else {
                    loginFromCache(null, null, startProgram);
                }
                finish();
            }
            if (launchMode == 3) {
                startLoginFlow();
            }
        }
    }

    /**
     * PushBindTask holds this activity. startLoginFlow runs it on a new thread only while push is
     * not yet bound.
     */
    Runnable bindGpnsTask = new PushBindTask(this);

    /**
     * The push account, password and type are published first, so the bind thread started here can
     * use them.
     */
    private void startLoginFlow() {
        CarOnlineApp.pushAccount = account;
        CarOnlineApp.pushPassword = password;
        CarOnlineApp.pushUmeng = pushType;
        CarOnlineApp.pushLogin = true;
        if (!CarOnlineApp.isBindGpns) {
            new Thread(bindGpnsTask).start();
        }

        boolean pattern_lock = PreferenceUtils.getBoolean("pattern_lock_toggle", false);
        if (!CarOnlineApp.sAccount.equals("体验用户")) {
            // A non-trial account whose stored password counts as simple is sent to LoginActivity
            // after finishAll. The method returns early, so nothing is saved and no tab screen
            // opens.
            if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(CarOnlineApp.sAccount) && InputValidator.isSimplePassword(password)) {
                ActivityStateManager.finishAll();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("fromBoot", false);
                startActivity(intent);
                return;
            }
        } else {
            MapPreferences.getInstance(BootActivity.this).setMapPreference(0);
        }
        // The token, account and password go to preferences only after the simple-password check,
        // so they are written only on the paths that move on to the tab or pattern-lock screen.
        PreferenceUtils.putString("TOKEN", CarOnlineApp.sToken.access_token);
        PreferenceUtils.putString("ACCOUNT", CarOnlineApp.sAccount);
        // the signed-in account's password, encrypted as LoginActivity keeps it
        CarOnlineApp.sPassword = passwordCipher.encrypt(AppConstants.getCipherKey(), password);
        PreferenceUtils.putString("PWD", CarOnlineApp.sPassword);
        // When the pattern lock is on, ShowPatternPswdActivity gets the startProgram and
        // notification flags that the tab screen would otherwise receive.
        if (!pattern_lock) {
            startTabActivity(startProgram);
        } else {
            Intent lockIntent = new Intent();
            lockIntent.setClass(this, ShowPatternPswdActivity.class);
            lockIntent.putExtra("come_from", "loading");
            lockIntent.putExtra("fromBoot", true);
            lockIntent.putExtra("start_program", startProgram);
            lockIntent.putExtra("extra_launch_from_notification", launchFromNotification);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(lockIntent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 1001: if the password was changed, it is decrypted back from
            // CarOnlineApp.sPassword and the login flow runs again. Otherwise every screen is
            // closed and the login page opens.
            if (requestCode == 1001) {
                modifyPassword = data.getBooleanExtra("modifyPassword", false);
                if (modifyPassword) {
                    password = passwordCipher.decrypt(AppConstants.getCipherKey(), CarOnlineApp.sPassword);
                    startLoginFlow();
                } else {
                    ActivityStateManager.finishAll();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("fromBoot", false);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * CLEAR_TOP brings back an existing TabActionActivity and removes any screens above it.
     * start_program is added only when a value is given, so a null startProgram leaves that extra
     * out.
     */
    private void startTabActivity(Boolean startProgram) {
        if (!launched) {
            launched = true;
            Intent intent = new Intent();
            intent.setClass(this, TabActionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromBoot", true);
            if (startProgram != null) {
                intent.putExtra("start_program", startProgram);
            }
            intent.putExtra("extra_launch_from_notification", launchFromNotification);
            startActivity(intent);
        }
    }

    /**
     * The root account comes from the current CarOnlineApp globals, not from the arguments. The
     * 体验用户 account goes straight to the tab screen. Any other account sets loginByCache and runs
     * startLoginFlow.
     */
    private void loginFromCache(String account, String password, Boolean startProgram) {

        AccountCleaner.getLonLats(AccountCleaner.getCachedToken());

        //1.先初始化主账号子设备树的根节点
        SubAccount rootSubAccount = new SubAccount();
        rootSubAccount.id = "0";
        rootSubAccount.pid = "0";
        rootSubAccount.name = CarOnlineApp.sAccount;
        rootSubAccount.showname = CarOnlineApp.sToken.name;
        deviceManager.setCurrentAccount(rootSubAccount);

        if ("体验用户".equals(CarOnlineApp.sAccount)) {
            startTabActivity(startProgram);
        } else {
            CarOnlineApp.loginByCache = true;
            startLoginFlow();
        }
    }

    /**
     * 由Grpc服务器获取主、备用域名信息，确保可以连接到服务器
     */
    private void loadGrpcData() {
        // Called after both the trial token reply and the login reply, so the gRPC server and time
        // requests go out on either path.
        GrpcServerApi.fetchGrpcServer();
        GrpcServerApi.fetchServerTime();
    }

    /**
     * A static class holding only a weak reference, so delayed messages cannot keep a finished
     * activity alive. A message whose activity has been collected does nothing.
     */
    private static class BootHandler extends Handler {
        private WeakReference<BootActivity> activityRef;

        public BootHandler(BootActivity bootActivity) {
            activityRef = new WeakReference<>(bootActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BootActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_NAVIGATE) {
                    removeMessages(MSG_NAVIGATE);
                    // After an ad is shown, this timer does not navigate, because the countdown
                    // now controls when the screen closes.
                    if (!activity.adShown) {
                        activity.navigateNext();
                    }
                } else if (msg.what == MSG_LOAD_AD) {
                    activity.requestLaunchAd();
                } else if (msg.what == MSG_COUNTDOWN) {
                    // Starting from 3, the label reads 2 after one second and 1 after two seconds.
                    // After three seconds it reaches 0, which calls navigateNext.
                    --activity.skipCountdown;
                    if (activity.skipCountdown > 0) {
                        activity.skipButton.setText(activity.getString(R.string.skip) + " " + activity.skipCountdown);
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        activity.skipButton.setText(activity.getString(R.string.skip) + " " + activity.skipCountdown);
                        activity.navigateNext();
                    }
                }
            }
        }
    }
}
