/*
 * Runs the shared login flow for login screens. login() first fetches a domain if none is stored,
 * and otherwise sends the login request. onLoginSuccess stores the token, clears the previous
 * account and may open a special page; if none opens, it requests the login info and the auth
 * pages. Results come back through the single callback, which routes each one by API code and
 * stored request id. The device-info result leads to a filtered-device request or a device-state
 * request, and both end in initDeviceStates and then startNextActivity. The steps share state
 * through CarOnlineApp static fields, DeviceRepository and preferences, so their order matters.
 */
package com.quavivio.app.car.activity.local_phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.R;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.activity.ModifyPwdActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.UploadInfoActivity;
import com.quavivio.app.car.appWidget.MultiprocessSharedPreferences;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.AuthPages;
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
import com.quavivio.app.car.service.AccountService;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.newbusiness.ui.platformRecharge.MultiTerminalLoginRechargeActivity;
import com.quavivio.app.pay.renew.RenewActivity;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.ToastUtil;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.util.ApiHostSetter;
import com.quavivio.app.util.MapPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements AccountService.AccountCallback so the shared AccountService delivers its results
 * here; this instance is registered in onCreate and removed in onDestroy.
 */
public class LoginBaseActivity extends BaseActivity implements AccountService.AccountCallback {

    public static boolean isLoginInProgress;
    protected DeviceRepository deviceStore; //缓存用户和它的设备信息（方便检索）

    protected AccountService apiClient;
    protected DesCipher passwordCrypto;
    protected boolean rememberPassword;
    //登陆成功保存的token信息
    protected Token savedToken;
    protected String account = ""; //本次登录的帐号
    protected String password = "";
    protected String pushType = "gpns";

    /**
     * Request ids returned by AccountService. callback handles a result only when both its API
     * code and its id equal the stored pair, so results from other requests are ignored.
     */
    protected int loginRequestId;
    protected int loginInfoRequestId; //返回登陆用户的注册信息
    protected int devicesRequestId;
    protected int filterRequestId; //大帐号调用
    protected int domainRequestId;

    /**
     * Starts at -1, while the other ids start at the int default of 0.
     */
    protected int retryRequestId = -1;
    protected int authRequestId;

    /**
     * This class only reads these two flags, and startNextActivity navigates only when both are
     * true.
     */
    protected boolean needsAuthCheck = false;
    protected boolean authPassed = false;
    // Set when the chain reached startNextActivity before the auth pages (1073) were in.
    private boolean waitingForAuthPages;
    /**
     * Set by onAuthPagesLoaded. While it is null, startNextActivity treats the user as having no
     * install permission and opens the main tabs.
     */
    protected AuthPages authPages;
    /**
     * Passed to TabActionActivity as the extra_launch_from_notification extra.
     */
    protected boolean launchFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("LoginBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        passwordCrypto = new DesCipher();
        deviceStore = DeviceRepository.getInstance();
        apiClient = AccountService.getInstance(this);
        // Registers for results on the shared service; onDestroy removes the registration so a
        // destroyed activity stops receiving them.
        apiClient.addCallback(this);
    }

    @Override
    protected void onDestroy() {
        // apiClient is null only if onCreate never reached its assignment.
        if (null != apiClient)
            apiClient.removeCallback(this);
        super.onDestroy();
    }

    /**
     * Each branch pairs one API code with the id saved when that request was sent. loginRequestId
     * is not checked here, so the login request's own result is not handled by this method.
     */
    @Override
    public void callback(int requestId, Result result) {
        if (result.apiCode == 1002 && loginInfoRequestId == requestId) {
            onDevInfoLoaded(result);
        } else if (result.apiCode == 1818 && filterRequestId == requestId) {
            onDeviceFilterLoaded(result);
        } else if (result.apiCode == 1005 && devicesRequestId == requestId) {
            onDeviceStatesLoaded(result);
        } else if (result.apiCode == 1034 && retryRequestId == requestId) {
            onRetryDevicesLoaded(result);
        } else if (result.apiCode == 2280 && requestId == domainRequestId) {
            applyDomainResult(result);
        } else if (result.apiCode == 1073 && authRequestId == requestId) {
            onAuthPagesLoaded(result);
            // The device chain may reach startNextActivity before the auth result arrives; the
            // flag records that case, and the call here runs the step again.
            if (waitingForAuthPages) {
                startNextActivity();
            }
        }
    }

    protected void requestLoginInfo() {
        // Needs savedToken to be set first and passes the token's account as both account
        // arguments; the reply comes back with code 1002.
        loginInfoRequestId = apiClient.requestDevInfo(this.hashCode(), savedToken.access_token, savedToken.account, savedToken.account);
    }

    protected void requestAuthInfo() {
        // Reads CarOnlineApp.sToken, so it has to run after onLoginSuccess has stored the token.
        authRequestId = apiClient.requestAuthPages(this.hashCode(), CarOnlineApp.sToken.access_token);
    }

    /**
     * Order matters here. The previous account's data is cleared before the token is replaced. The
     * token must be stored before jumpToSpecialPageIfNeeded, which reads CarOnlineApp.sToken.
     */
    protected void onLoginSuccess(Token token) {
        AccountCleaner.clear(this);
        CarOnlineApp.sToken = token;
        CarOnlineApp.loginType = token.loginType;
        // Device logins keep the verified phone and IMEI in their own fields, separate from the
        // phone kept for account logins.
        if ("device".equals(CarOnlineApp.loginType)) {
            CarOnlineApp.mDevicePhone = token.verify_phone;
            CarOnlineApp.mDeviceImei = token.imei;
        } else {
            CarOnlineApp.mPhone = token.verify_phone;
        }
        PreferenceUtils.putString("loginTypeN", token.loginType);
        PreferenceUtils.putString("login_account", this.account);
        CarOnlineApp.tryAccount = false;

        // Saves the account before the possible early return below, so it is stored even when a
        // special page takes over.
        saveAccountLocally();

        DeviceRepository.getInstance().setCustomerId((int) token.id);

        // When a bind-phone, one-click, renew or recharge page opens, the login flags are set and
        // none of the requests below are sent.
        if (LoginBaseActivity.jumpToSpecialPageIfNeeded(this)) {
            PreferenceUtils.putBoolean("login_after", true);
            PreferenceUtils.putBoolean("manual_logout", false);
            return;
        }

        requestLoginInfo(); //返回登陆用户的注册信息

        requestAuthInfo(); //返回登陆用户的功能权限信息

        addGrpcClients();

        // Points the API host at the stored domain, built from the https flag and the host.
        ApiHostSetter.setHost(CarOnlineApp.mApp, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));

        if (CarOnlineApp.sToken != null)
            apiClient.reportClientInfo(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.channelId(this), CarOnlineApp.sAccount);

        // Resumes JPush delivery after a successful login.
        JPushInterface.resumePush(LoginBaseActivity.this);
    }


    protected void addGrpcClients() {
        addDisposable(GrpcServerApi.fetchGrpcServer());

        addDisposable(GrpcServerApi.fetchServerTime());
    }

    /**
     * 登陆成保存登陆帐户的信息
     */
    @SuppressLint("SimpleDateFormat")
    protected void saveAccountLocally() {
        // The password is always encrypted into CarOnlineApp.sPassword, which startNextActivity
        // later saves under PWD. The account record gets that value only when rememberPassword is
        // set and an empty string otherwise. The time is local time in this pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        PreferenceUtils.putBoolean("remember_pass", this.rememberPassword);
        Account account = new Account();
        account.account = this.account;
        CarOnlineApp.sPassword = this.passwordCrypto.encrypt(AppConstants.getCipherKey(), this.password);
        if (rememberPassword) {
            account.password = CarOnlineApp.sPassword;
        } else {
            account.password = "";
        }
        account.time = formatter.format(new Date());
        //保存信息
        CarOnlineApp.mDb.insertAccount(account);
    }

    /**
     * Copies the over-limit flag and the customer id onto the current account's info. If the
     * account is over the limit, only sub-accounts are stored now and devices come from the
     * filtered request (code 1818). Otherwise devices are stored now and only states are requested
     * (code 1005). Both paths end in initDeviceStates.
     */
    protected void onDevInfoLoaded(Result result) {
        RespDevInfo resData = (RespDevInfo) result.mResult;
        ArrayList<SubAccount> subAccounts = resData.subAccounts;
        ArrayList<Device> devices = resData.devices;
        SubAccount current = deviceStore.getCurrentAccount();
        SubAccountDevInfo d = deviceStore.getSubAccountDevInfo(current.id);
        d.isBeyondLimit = resData.isBeyondLimit;
        d.customerId = resData.customerId;

        // "0" is the id that setupDefaultAccount and setupAccountDevices give the top-level
        // account; only for it is the customer id stored and an AccountLoadEvent posted on
        // EventBus.
        if ("0".equals(current.id)) {
            deviceStore.setCustomerId(d.customerId);
            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
        }

        if (d.isBeyondLimit) {
            deviceStore.setSubAccounts(subAccounts, "0");
            filterRequestId = apiClient.requestFilteredDevices(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
        } else {
            setupAccountDevices(devices, subAccounts);
            devicesRequestId = apiClient.requestDeviceStates(hashCode(), CarOnlineApp.sAccount, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName);
        }
    }

    /**
     * Over-limit path. It stores the server-side totals on the current account info, then rebuilds
     * the default account with the returned devices and links the states.
     */
    protected void onDeviceFilterLoaded(Result result) {
        RespFilterDevInfo rd = (RespFilterDevInfo) result.mResult;
        ArrayList<Device> devices = rd.devices;
        ArrayList<DeviceState> states = rd.states;

        SubAccount current = deviceStore.getCurrentAccount();
        SubAccountDevInfo d = deviceStore.getSubAccountDevInfo(current.id);
        d.totalNum = rd.totalNum;
        d.onLineNum = rd.onLineNum;
        d.offLineNum = rd.offLineNum;
        d.notEnableNum = rd.notEnableNum;
        setupDefaultAccount(devices);
        initDeviceStates(states);
    }


    protected void onDeviceStatesLoaded(Result result) {
        // The result is a plain list of states; the devices were already stored by
        // onDevInfoLoaded.
        ArrayList<DeviceState> states = (ArrayList<DeviceState>) result.mResult;
        initDeviceStates(states);
    }

    protected void onRetryDevicesLoaded(Result result) {
        // The retry result carries devices in mResultTry and states in mResult; no sub-accounts
        // are stored on this path.
        ArrayList<Device> mDevices = (ArrayList<Device>) result.mResultTry;
        ArrayList<DeviceState> mStates = (ArrayList<DeviceState>) result.mResult;
        setupAccountDevices(mDevices, null);
        initDeviceStates(mStates);
    }


    /**
     * Unlike setupAccountDevices, this stores no sub-accounts and always turns auto refresh on.
     */
    protected void setupDefaultAccount(ArrayList<Device> devices) {
        deviceStore.clearAll();
        SubAccount defaultAccount = new SubAccount();
        defaultAccount.id = "0";
        defaultAccount.pid = "0";
        defaultAccount.name = CarOnlineApp.sAccount;
        defaultAccount.showname = CarOnlineApp.sToken.name;
        deviceStore.setCurrentAccount(defaultAccount);
        deviceStore.setDevices(defaultAccount.id, devices);

        deviceStore.setAutoRefresh(true);
        AppConstants.deviceListReady = true;
    }

    protected void setupAccountDevices(ArrayList<Device> devices, ArrayList<SubAccount> subAccounts) {
        // clearAll runs first so data from an earlier account does not mix in.
        deviceStore.clearAll();
        SubAccount defaultAccount = new SubAccount();
        defaultAccount.id = "0";
        defaultAccount.pid = "0";
        defaultAccount.name = CarOnlineApp.sAccount;
        defaultAccount.showname = CarOnlineApp.sToken.name;
        deviceStore.setCurrentAccount(defaultAccount);
        deviceStore.setSubAccounts(subAccounts, "0");
        deviceStore.setDevices(defaultAccount.id, devices);
        // Auto refresh is on for a null list or more than one device, e.g. size 3 gives true,
        // while size 1 or an empty list gives false.
        deviceStore.setAutoRefresh((devices == null || devices.size() > 1));
        AppConstants.deviceListReady = true;
    }


    /**
     * Stores the states under the current account and records whether there are many devices. If a
     * widget is placed, it restarts the widget service. It then links each state to its device by
     * IMEI and calls startNextActivity.
     */
    protected void initDeviceStates(ArrayList<DeviceState> states) {
        Logger.d("LoginBaseActivity.initDeviceState");

        String currentAccountId = deviceStore.getCurrentAccount().id;
        deviceStore.setDeviceStates(currentAccountId, states);

        int nb_phone = deviceStore.getDeviceCount();
        SharedPreferences preferences = MultiprocessSharedPreferences.getSharedPreferences(LoginBaseActivity.this,
                "multi_process_property_file", MODE_PRIVATE);
        // Fewer than 200 devices writes "0" and 200 or more writes "1", e.g. 150 gives "0" and 200
        // gives "1". Nothing is written when the preferences are null.
        if (preferences != null && nb_phone < 200) {
            preferences.edit().putString(
                    "key_list_preference_much_device",
                    "0").apply();
        } else if (preferences != null) {
            preferences.edit().putString(
                    "key_list_preference_much_device",
                    "1").apply();
        }

        // 启动桌面widget的更新服务
        if (AppConstants.isWidgetAdded(this, WidgetProvider.class) && !CarOnlineApp.sAccount.equals("体验用户")) {
            // Reached only when a home-screen widget exists and the account is not "体验用户".
            Intent intent = new Intent(this, WidgetUpdateStateService.class);
            intent.putExtra("isLoginAgain", "1");

            // The map choice falls back to "1" when the key is unset or the preferences are null.
            if (preferences != null) {
                intent.putExtra(
                        "selectedMap",
                        preferences.getString(
                                "key_list_preference_map", "1"));
            } else {
                intent.putExtra("selectedMap", "1");
            }
            intent.putExtra("account", CarOnlineApp.sAccount);
            intent.putExtra("password", this.password);
            intent.putExtra("token", CarOnlineApp.sToken);
            // At 200 or more devices only the flag is sent; the device, state and sub-account
            // lists are left out of the intent.
            if (nb_phone < 200) {
                intent.putExtra(
                        "isMuchDevice",
                        "0");

                intent.putExtra("DEVICES", deviceStore.getCurrentDevices());
                intent.putExtra("STATES", deviceStore.getCurrentDeviceStates());
                intent.putExtra("SUBACCOUNTS", deviceStore.getSubAccounts());
            } else {
                intent.putExtra(
                        "isMuchDevice",
                        "1");
            }

            // Any exception from startService is caught and printed, so a failed widget start does
            // not stop the login from reaching startNextActivity.
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //关联车辆信息与车辆状态
        if (states != null)
            for (DeviceState state : states) {
                // States whose IMEI matches no stored device are skipped, and a null list skips
                // the loop entirely.
                Device device = deviceStore.getDeviceByImei(state.imei);
                if (device != null) {
                    device.state = state;
                }
            }
        startNextActivity();
    }

    protected void onAuthPagesLoaded(Result result) {
        // A wrong result type, or a null result that fails at haPlatrechargeAuth, is caught and
        // printed; CarOnlineApp.isBusPlat then keeps its previous value.
        try {
            authPages = (AuthPages) result.mResult;
            CarOnlineApp.isBusPlat = authPages.haPlatrechargeAuth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps uploadAccountInfo as a Runnable.
     */
    Runnable accountUploadRunnable = this::uploadAccountInfo;

    /**
     * Runs only once a domain is known (timestamp not 0 and main domain not empty). It reads the
     * login values that startNextActivity stores in CarOnlineApp.
     */
    private void uploadAccountInfo() {
        if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
            AdverRegistry uploader = new AdverRegistry(LoginBaseActivity.this);
            uploader.login(CarOnlineApp.pushAccount, CarOnlineApp.pushPassword, "account", CarOnlineApp.sUniqueID, CarOnlineApp.pushUmeng, CarOnlineApp.sTime);
            // Marks the upload as done; startNextActivity reads this flag.
            CarOnlineApp.isBindGpns = true;
        }
    }

    /**
     * 启动下一个Activity
     * 有安装权限则开启上传信息页，否则开启主界面
     **/
    protected void startNextActivity() {
        // Copies the login values into CarOnlineApp for uploadAccountInfo. It stops to show a
        // reset dialog for a simple password, then saves the token, account and encrypted
        // password, and navigates when both auth flags are set.
        Logger.d("LoginBaseActivity.startNextIntent");
        CarOnlineApp.pushAccount = account;
        CarOnlineApp.pushPassword = password;
        CarOnlineApp.pushUmeng = pushType;
        CarOnlineApp.pushLogin = true;
        boolean accountInfoUploaded = CarOnlineApp.isBindGpns;


        if (!CarOnlineApp.sAccount.equals("体验用户")) {
            if (!StringUtils.isEmpty(password)) {
                if (!StringUtils.isEmpty(CarOnlineApp.sAccount)) {
                    // For an account other than "体验用户" with a non-empty password and account, a
                    // simple password opens a dialog that cannot be cancelled. The return skips
                    // saving the token and skips navigation; the dialog's only button opens the
                    // password change page.
                    if (InputValidator.isSimplePassword(account, password)) {
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage(getString(R.string.login_modify_Password))
                                .setCancelable(false)
                                .setPositiveButton("现在重置", this::openModifyPassword)
                                .show();
                        return;
                    }
                }
            }
        } else {
            // The "体验用户" account resets the map preference to 0.
            MapPreferences.getInstance(this).setMapPreference(0);
        }

        PreferenceUtils.putString("TOKEN", CarOnlineApp.sToken.access_token);
        PreferenceUtils.putString("ACCOUNT", CarOnlineApp.sAccount);
        PreferenceUtils.putString("PWD", CarOnlineApp.sPassword);

        // Navigation happens only when both flags are true. When the auth pages come in after the
        // device states, their result runs this again.
        if (needsAuthCheck && authPassed) {
            // With install permission the upload-info page opens. Otherwise the main tabs open
            // with FLAG_ACTIVITY_CLEAR_TOP.
            if (authPages != null && authPages.hasInstallAuth()) {
                Intent intent = new Intent(this, UploadInfoActivity.class);
                startActivity(intent);
            } else {
                // The login flags are set unless isFromQqLogin is set or the account is "体验用户".
                if (!CarOnlineApp.isFromQqLogin && !CarOnlineApp.sAccount.equals("体验用户")) {
                    PreferenceUtils.putBoolean("login_after", true);
                    PreferenceUtils.putBoolean("manual_logout", false);
                }

                Intent intent = new Intent(this, TabActionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromBoot", false);

                intent.putExtra("extra_launch_from_notification", launchFromNotification);

                startActivity(intent);
            }
            // The login screen finishes after either page has been started.
            this.finish();
        } else {
            // True only when authPassed is set and needsAuthCheck is not; callback reads it when
            // the 1073 result arrives.
            waitingForAuthPages = authPassed && !needsAuthCheck;
        }
    }

    /**
     * Initializes PreferenceUtils with this activity before any read. login_after is reset to
     * false, and remember-password defaults to true when it was never saved.
     */
    protected void loadPreferences() {
        PreferenceUtils.init(this);
        PreferenceUtils.putBoolean("login_after", false); //default false, once login init is done, set to true
        this.rememberPassword = PreferenceUtils.getBoolean("remember_pass", true);
    }

    private void openModifyPassword(DialogInterface dialog, int whichButton) {
        // Stores the account in TabServiceManager, then opens ModifyPwdActivity with fromLogin
        // set; the dialog is dismissed after that start.
        TabServiceManager.setAccount(account);
        Intent intent;
        intent = new Intent(this, ModifyPwdActivity.class);
        intent.putExtra("fromLogin", true);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Without a stored domain (time 0 or an empty host), only the domain request is sent and no
     * login happens. applyDomainResult only stores the domain and does not start the login.
     * Without a network only a toast is shown.
     */
    protected void login() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingOrToast("登录中...");
            // 这里判断是否已经有domain，如果没有，先调服务器的域名接口获取domain，拿不到domain就不发起登录
            if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
                domainRequestId = apiClient.requestDomain(this.hashCode(), "www.domain-service.example");
            } else {
                loginRequestId = apiClient.login(this.hashCode(), this.account, this.password, "account", pushType);
            }
        } else {
            ToastUtil.getInstance().show(this, getString(R.string.network_error));
        }
    }

    /**
     * Ignores results with an empty main domain and never overwrites a domain that is already
     * complete. The API host changes only when both the timestamp and the host end up set, e.g. a
     * non-empty domain with timestamp 0 stores the host but leaves the API host unchanged.
     */
    protected static void applyDomainResult(Result r) {
        DomainAdd domainData = (DomainAdd) r.mResult;
        if (!StringUtils.isEmpty(domainData.domainMain) && (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost))) {
            CarOnlineApp.sHost = domainData.domainMain;
            CarOnlineApp.sTime = domainData.timestamp;
            CarOnlineApp.sHttps = domainData.httpsFlag;
            CarOnlineApp.sDomainAdd = domainData;

            if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
                ApiHostSetter.setHost(CarOnlineApp.mApp, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
            }
        }
    }

    protected void showErrorMessage(Result result) {
        // Uses the server's error message if there is one; otherwise it shows the token-expiry
        // text with the msg in parentheses, e.g. msg "x" gives that text followed by "(x)".
        String errMsg;
        if (!TextUtils.isEmpty(result.errorMessage)) {
            errMsg = result.errorMessage;
        } else {
            String errCode = "(" + result.msg + ")";
            errMsg = getString(R.string.token_expiry) + errCode;
        }

        ToastUtil.getInstance().show(this, errMsg);
    }

    protected void showLoginHelp() {
        // A cancelable help dialog whose only button dismisses it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("1、已购买单台设备，可用IMEI号（设备号）作为登录名登录，密码默认为IMEI号后六位，建议更改密码。\n2、有多台设备的个人用户或企业用户，请联系经销商注册账号。\n3、如忘记密码且未绑定手机号的用户，请联系经销商找回密码。\n")
                .setCancelable(true)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * These jump checks read CarOnlineApp.sToken, which must not be null.
     */
    public static boolean jumpToBindPhone(Activity activity) {
        // Opens PhoneVerifyActivity in forced mode only when popup_bindphone is 1.
        if (CarOnlineApp.sToken.popup_bindphone == 1) {
            PhoneVerifyActivity.startWithForce(activity, PhoneVerifyActivity.class, 4,
                    "", "", true);
            return true;
        }
        return false;
    }

    public static boolean jumpToRenew(Activity activity) {
        if (CarOnlineApp.sToken.needChargeGrade()) {
            RenewActivity.launch(activity);
            return true;
        }
        return false;
    }

    public static boolean jumpToOneClickLogin(Activity activity) {
        if (CarOnlineApp.sToken.needOneClickLogin()) {
            OneClickLoginActivity.startOneClickLoginForResult(activity);
            return true;
        }
        return false;
    }

    public static boolean jumpToRechargeLogin(Activity activity) {
        if (CarOnlineApp.sToken.needRechargeLogin()) {
            MultiTerminalLoginRechargeActivity.launchForResult(activity, false);
            return true;
        }
        return false;
    }

    public static boolean isTestAccount() {
        // True only for the accounts "appmarket" and "appalarmtest"; false when there is no token
        // or no account.
        if (CarOnlineApp.sToken != null && CarOnlineApp.sToken.account != null) {
            if (CarOnlineApp.sToken.account.equals("appmarket")) {
                return true;
            }
            if (CarOnlineApp.sToken.account.equals("appalarmtest")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in a fixed order: bind phone, one-click login, renew, then recharge login. It opens
     * only the first page that applies, and the two test accounts skip every check. The log line
     * reads sToken before any check, so a null token fails here.
     */
    public static boolean jumpToSpecialPageIfNeeded(Activity activity) {
        Logger.d("LoginBaseActivity.judgeJumpRenewPage charge_grade: " + CarOnlineApp.sToken.charge_grade);
        // 测试账号不弹框
        if (isTestAccount()) {
            return false;
        }
        if (jumpToBindPhone(activity)) {
            return true;
        }
        if (jumpToOneClickLogin(activity)) {
            return true;
        }
        if (jumpToRenew(activity)) {
            return true;
        }
        if (jumpToRechargeLogin(activity)) {
            return true;
        }
        return false;
    }
}
