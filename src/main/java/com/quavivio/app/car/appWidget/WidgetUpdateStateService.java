/*
 * Background Android service that keeps the widget's device states current by polling a remote API
 * through a bound WidgetServiceClient. Start intents are parsed by handleIntent, which updates
 * saved login and preference data and then restarts a single PollRunnable thread; each pass of
 * that thread either runs the login chain or requests a state report. Replies come back through
 * onResult, which advances a chain keyed on apiCode and the stored request ids: domain lookup,
 * token, device list, then states. State is shared through static fields on CarOnlineApp and
 * AppConstants, the DeviceRepository singleton, and a multi-process SharedPreferences file.
 */
package com.quavivio.app.car.appWidget;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.RespDevInfo;
import com.quavivio.app.car.bean.RespFilterDevInfo;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.DataCleaner;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the client's Callback, so onConnected and onResult are invoked by the
 * WidgetServiceClient created in initialize.
 */
public class WidgetUpdateStateService extends Service implements
        WidgetServiceClient.Callback {

    /**
     * Static, so it outlives any one service instance; it is replaced on every onCreate and
     * unbound in onDestroy.
     */
    protected static WidgetServiceClient apiClient;
    DeviceRepository dataManager;
    /**
     * Maps a request id to the fence setting it asked for (1 or 0); onResult reads the entry for
     * an apiCode 1009 reply to pick the toast text.
     */
    HashMap<Integer, Integer> fenceRequests;
    private SharedPreferences prefs;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Credentials chosen by loginWithSavedAccount; account is kept so the token reply (apiCode
     * 1001) can publish it as CarOnlineApp.sAccount, so loginWithSavedAccount must run before that
     * reply is handled.
     */
    private String account = "";
    private String password = "";
    MessageHandler handler;
    private Thread pollThread;
    /**
     * Ids returned by the client's send methods; onResult accepts a reply for a step only when its
     * reqID matches the id stored for that step, so a reply to an older request of the same kind
     * is ignored once a newer one has been sent.
     */
    private static int loginRequestId;
    private static int deviceListRequestId;
    private static int devicesRequestId;
    private static int tokenRequestId;
    private int domainRequestId;
    /**
     * Poll period in milliseconds, default 10000; replaced by the stored monitor interval in
     * seconds times 1000 when that interval is positive, e.g. 30 gives 30000. Static, so a value
     * set by one instance stays for the next.
     */
    private static Integer refreshIntervalMs = 10000;
    /**
     * Set by a start intent with manualRefresh=1 and cleared by the next state reply (1005 or
     * 1818), which then shows the refresh-success toast once.
     */
    private boolean manualRefresh = false;
    private static int stateRequestId;
    /**
     * Message code that MessageHandler answers with the invalid-devices toast.
     */
    private static final int MSG_INVALID_DEVICES = 100;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started, so null is returned.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * dataManager is set before initialize so it is ready before any client callback or poll can
     * use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = DeviceRepository.getInstance();
        initialize();
    }

    /**
     * An exception in any step skips the rest, leaving later fields such as prefs or apiClient
     * null; code that reads prefs checks for null.
     */
    private void initialize() {
        try {
            fenceRequests = new HashMap<Integer, Integer>();
            handler = new MessageHandler(this);
            registerScreenReceiver();
            // All persisted settings here (account, encrypted password, logout flag, map,
            // multi-device flag) live in this file under the key_list_preference_* keys.
            prefs = MultiprocessSharedPreferences.getSharedPreferences(this,
                    "multi_process_property_file", 0);
            apiClient = new WidgetServiceClient(this, this);
            apiClient.bindService();
            int interval = MapPreferences.getInstance(this)
                    .getMonitorInterval();
            // A non-positive interval leaves refreshIntervalMs at its current value.
            if (interval > 0) {
                refreshIntervalMs = interval * 1000;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void onDestroy() {
        // Interrupting the poll thread ends it: the pending or next Thread.sleep throws
        // InterruptedException, which the loop's catch absorbs.
        super.onDestroy();
        try {
            unregisterScreenReceiver();
            if (apiClient != null) {
                apiClient.unbindService();
            }

            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
            fenceRequests.clear();
            fenceRequests = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, even one with a null intent, goes through handleIntent and so
        // restarts the poll thread.
        handleIntent(intent, startId);
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Applies the extras of a start intent in a fixed order: multi-device mode, fresh login data,
     * selected map, logout, data cleaning, poll interval, fence toggle, manual refresh; then
     * always replaces the poll thread. Extras are string flags compared with "1" or "0"; any other
     * value, or a missing extra, leaves that step out.
     */
    void handleIntent(Intent intent, int startId) {
        try {
            String isMuDevice = "0";
            if (prefs != null) {
                isMuDevice = prefs.getString("key_list_preference_much_device",
                        "0");

            }
            // Multi-device mode sets isCityShown, which makes PollRunnable's loop condition false,
            // so no polling happens while it is on.
            if (isMuDevice != null && isMuDevice.equals("1")) {
                AppConstants.isCityShown = true;
                String logout = "0";
                if (prefs != null) {
                    logout = prefs.getString("key_list_preference_logout", "0");
                }
                if (logout.equals("0")) {
                    AppConstants.sendWidgetUpdate(this, 8);
                }

            } else {
                AppConstants.isCityShown = false;
            }

            if (intent != null) {
                // A fresh login hands over account, token and plain password; the password is
                // written to prefs only after encryption keyed by AppConstants.buildIdentifier,
                // and the logout flag is reset to 0 so polling queries again.
                String isLoginAgain = intent.getStringExtra("isLoginAgain");
                if (isLoginAgain != null && isLoginAgain.equals("1")) {
                    String account = intent.getStringExtra("account");
                    // An empty account extra keeps the current CarOnlineApp.sAccount, but the
                    // account pref below is still overwritten with it.
                    if (!com.quavivio.app.framework.util.StringUtils.isEmpty(account)) {
                        CarOnlineApp.sAccount = account;
                    }

                    Token token = (Token) intent.getSerializableExtra("token");
                    if (token != null) {
                        CarOnlineApp.sToken = token;
                    }
                    String pwd = intent.getStringExtra("password");
                    DesCipher encryptor = new DesCipher();
                    String encryptedPwd = encryptor.encrypt(
                            AppConstants.buildIdentifier(), pwd);
                    if (prefs != null) {
                        prefs.edit().putString("key_list_preference_account",
                                account).commit();
                        prefs.edit()
                                .putString("key_list_preference_password",
                                        encryptedPwd).commit();
                        prefs.edit()
                                .putString("key_list_preference_logout", "0")
                                .commit();
                    }

                    AppConstants.isFromWelcome = false;
                    // Wipes the repository and installs an empty device list for the current
                    // account before the intent's own lists are considered.
                    saveAccountData(null, null, null);
                    String muchDevice = intent.getStringExtra("isMuchDevice");
                    if (muchDevice != null) {
                        if (muchDevice.equals("1")) {
                            AppConstants.isCityShown = true;
                            AppConstants.sendWidgetUpdate(this, 8);
                        } else if (muchDevice.equals("0")) {
                            AppConstants.isCityShown = false;
                            ArrayList<Device> carDevices = (ArrayList<Device>) intent
                                    .getSerializableExtra("DEVICES");
                            ArrayList<DeviceState> carDeviceStates = (ArrayList<DeviceState>) intent
                                    .getSerializableExtra("STATES");

                            ArrayList<SubAccount> subAccounts = (ArrayList<SubAccount>) intent
                                    .getSerializableExtra("SUBACCOUNTS");
                            saveAccountData(subAccounts, carDevices,
                                    carDeviceStates);
                            // currentVersionCode is reset to 0 whenever the device list is
                            // replaced or cleared.
                            AppConstants.currentVersionCode = 0;
                            int deviceCount = dataManager
                                    .getDeviceCount();
                            // isNetworkAvailable doubles as a stop flag of the poll loop: with no
                            // devices it becomes true and polling stops; with devices it becomes
                            // false so the loop can run.
                            if (deviceCount == 0) {

                                AppConstants.sendWidgetUpdate(this, 3);
                                AppConstants.isNetworkAvailable = true;
                            } else {
                                AppConstants.sendWidgetUpdate(this, 0);
                                AppConstants.isNetworkAvailable = false;
                            }
                        }
                    }
                }

                // The selected map name is only persisted here; requests use
                // MapPreferences.mapName.
                String selectedMap = intent.getStringExtra("selectedMap");
                if (selectedMap != null) {
                    if (prefs != null) {
                        prefs.edit().putString("key_list_preference_map",
                                selectedMap).commit();
                    }
                }
                String isLogout = intent.getStringExtra("isLogout");
                // Logout clears the session and the repository and records logout=1, so a poll
                // pass that still runs sends widget update 1 instead of querying.
                if (isLogout != null && isLogout.equals("1")) {
                    CarOnlineApp.sAccount = null;
                    CarOnlineApp.sToken = null;
                    dataManager.clearAll();
                    AppConstants.currentVersionCode = 0;

                    if (prefs != null) {
                        prefs.edit()
                                .putString("key_list_preference_logout", "1")
                                .commit();
                    }

                    stopService(new Intent(this,
                            WidgetUpdateStateService.class));
                    stopService(new Intent(this,
                            AppWidgetCarOnlineAppService.class));
                    AppConstants.sendWidgetUpdate(this, 1);
                }
                String isClean = intent.getStringExtra("isClean");
                if (isClean != null && isClean.equals("1")) {
                    DataCleaner.clean(
                            getApplicationContext(), new String[0]);
                }

                // Re-read on every intent so a changed monitor interval takes effect for the poll
                // thread started below.
                int interval = MapPreferences.getInstance(this)
                        .getMonitorInterval();
                if (interval > 0) {
                    refreshIntervalMs = interval * 1000;
                }

                // Fence changes run on their own thread via WidgetStateUpdateTask; only "1" and
                // "0" trigger one.
                String isOpenFence = intent.getStringExtra("isOpenFence");
                if (isOpenFence != null) {
                    if (isOpenFence.equals("1")) {
                        toggleFence(1);
                    } else if (isOpenFence.equals("0")) {
                        toggleFence(0);
                    }
                }

                String flag = intent.getStringExtra("manualRefresh");
                if (flag != null && flag.equals("1")) {
                    manualRefresh = true;
                }
            }

            // Only one poll thread is kept: the old one is interrupted (it ends at its next sleep)
            // before the new one starts, and since a pass sleeps after its work, each start
            // command polls immediately instead of waiting out the interval.
            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
            pollThread = new Thread(new PollRunnable());
            pollThread.start();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Replaces all repository data: clearAll first, then sub-accounts under "0", then states and
     * devices under the current account's id. getCurrentAccount is read after setSubAccounts, so
     * states and devices are keyed to the account that call leaves current; a null device list is
     * stored as an empty list.
     */
    private void saveAccountData(ArrayList<SubAccount> subAccounts,
                                 ArrayList<Device> carDevices, ArrayList<DeviceState> carDeviceStates) {
        dataManager.clearAll();

        dataManager.setSubAccounts(subAccounts, "0");

        dataManager.setDeviceStates(dataManager.getCurrentAccount().id, carDeviceStates);
        dataManager.setDevices(dataManager.getCurrentAccount().id, carDevices != null ? carDevices : new ArrayList<Device>());

    }


    /**
     * Requests the server domain only while no host or timestamp is known (sTime 0 or empty
     * sHost); the reply is matched in onResult through domainRequestId and apiCode 2280. When both
     * are already set this sends nothing, so calling it every poll pass costs no request.
     */
    private void resolveDomain() {
        if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {
            domainRequestId = apiClient
                    .sendDelete("www.tracker-platform.example");
        }
    }

    /**
     * Chooses credentials: the preference pair if both the account and the decrypted password are
     * non-empty, otherwise the first stored database account with its password decrypted. With no
     * usable pair the widget gets update 1. With a pair, the token request is sent only once a
     * host and timestamp are known; otherwise nothing is sent and a later poll pass tries again
     * after resolveDomain.
     */
    private void loginWithSavedAccount() {
        try {
            DesCipher decryptor = new DesCipher();
            ArrayList<Account> accounts = new ArrayList<Account>();
            accounts.addAll(CarOnlineApp.mDb.getAccounts());

            String pref_account = "";
            String pref_password = "";
            if (prefs != null) {
                pref_account = prefs.getString("key_list_preference_account",
                        "");
                pref_password = prefs.getString(
                        "key_list_preference_password", "");
            }
            String decodeString = decryptor.decrypt(
                    AppConstants.buildIdentifier(), pref_password);
            // Both fields are nulled first so a previous login's values never survive a failed
            // lookup.
            account = null;
            password = null;

            if (StringUtils.isEmpty(pref_account)
                    || StringUtils.isEmpty(decodeString)) {
                if (accounts != null && accounts.size() > 0) {
                    account = accounts.get(0).account;
                    password = decryptor.decrypt(
                            AppConstants.buildIdentifier(),
                            accounts.get(0).password);
                }
            } else {
                account = pref_account;
                password = decodeString;
            }

            if (StringUtils.isEmpty(account)
                    || StringUtils.isEmpty(password)) {
                AppConstants.sendWidgetUpdate(this, 1);
            } else {
                if (CarOnlineApp.sTime == 0 || StringUtils.isEmpty(CarOnlineApp.sHost)) {

                } else {
                    // Its reply (apiCode 1001) continues the chain in onResult using the account
                    // field set above.
                    tokenRequestId = apiClient.sendTimedUpdate(account,
                            password, "account", "gpns", CarOnlineApp.sTime);
                    AppConstants.sendWidgetUpdate(this, 4);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * on is 1 or 0 from handleIntent; the work runs off the calling thread.
     */
    private void toggleFence(int on) {
        new Thread(new WidgetStateUpdateTask(this, on)).start();
    }

    private void queryDeviceState() {
        if (AppConstants.currentVersionCode >= 0
                && AppConstants.currentVersionCode < dataManager
                .getDeviceCount()) {
            Device carDevice = dataManager.getCurrentDevices().get(
                    AppConstants.currentVersionCode);
            if (carDevice != null) {
                Device localCarDevice = dataManager
                        .getDeviceByImei(carDevice.imei);
                if (localCarDevice != null) {
                    stateRequestId = apiClient.sendBatch(
                            new String[]{localCarDevice.imei},
                            CarOnlineApp.sAccount,
                            CarOnlineApp.sToken.access_token, MapPreferences.mapName);

                }
            }
        }
    }

    @Override
    public void onConnected() {

    }

    /**
     * Dispatches replies by apiCode and, for most steps, by the stored request id. Successful
     * replies (statusCode 1) form the login chain 2280, 1001, 1002, 1005, plus single-device
     * states (1003), fence results (1009) and filtered lists (1818). statusCode 10006 restarts the
     * chain: domain lookup when online, then login from saved credentials. Other statuses are
     * ignored, and exceptions are only logged.
     */
    @Override
    public void onResult(int reqID, Result result) {
        try {
            if (result.statusCode == 1) {
                if (result.apiCode == 2280
                        && reqID == domainRequestId) {
                    DomainAdd domainResult = (DomainAdd) result.mResult;

                    // The domain is adopted only if still unknown, so a reply that arrives after
                    // sHost and sTime have been set does not replace them.
                    if (!StringUtils.isEmpty(domainResult.domainMain)
                            && (CarOnlineApp.sTime == 0 || StringUtils
                            .isEmpty(CarOnlineApp.sHost))) {
                        CarOnlineApp.sHost = domainResult.domainMain;
                        CarOnlineApp.sTime = domainResult.timestamp;
                        CarOnlineApp.sHttps = domainResult.httpsFlag;
                        CarOnlineApp.sDomainAdd = domainResult;
                    }
                } else if (result.apiCode == 1005
                        && deviceListRequestId == reqID) {
                    // Each incoming state replaces the device's state object, but address, oldLat
                    // and oldLng of the previous state are copied over; a device with no earlier
                    // state gets an empty address and 0, 0. States whose imei matches no stored
                    // device are skipped.
                    ArrayList<DeviceState> states = (ArrayList<DeviceState>) result.mResult;
                    dataManager.setCurrentDeviceStates(states);
                    for (DeviceState state : states) {
                        if (state != null) {
                            Device carDevice = dataManager
                                    .getDeviceByImei(state.imei);
                            if (carDevice != null) {
                                DeviceState carDeviceState = carDevice.state;
                                String address = "";
                                double oldLat = 0;
                                double oldLng = 0;
                                if (carDeviceState != null) {
                                    address = carDeviceState.address;
                                    oldLat = carDeviceState.oldLat;
                                    oldLng = carDeviceState.oldLng;
                                }

                                carDevice.state = state;
                                carDevice.state.address = address;
                                carDevice.state.oldLat = oldLat;
                                carDevice.state.oldLng = oldLng;
                            }
                        }
                    }
                    AppConstants.sendWidgetUpdate(this, 0);

                    if (manualRefresh) {
                        manualRefresh = false;
                        Toast.makeText(this, getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                    }

                } else if (result.apiCode == 1003) {
                    // Single-device reply: only the first element is used, merged like 1005, and
                    // it is accepted without a request-id check.
                    ArrayList<DeviceState> carDeviceStates = (ArrayList<DeviceState>) result.mResult;
                    if (carDeviceStates != null && carDeviceStates.size() > 0) {
                        DeviceState carDeviceState = carDeviceStates.get(0);
                        if (carDeviceState != null) {
                            Device carDevice = dataManager
                                    .getDeviceByImei(carDeviceState.imei);
                            if (carDevice != null) {
                                DeviceState deviceState = carDevice.state;
                                String address = "";
                                double oldLat = 0;
                                double oldLng = 0;
                                if (deviceState != null) {
                                    address = deviceState.address;
                                    oldLat = deviceState.oldLat;
                                    oldLng = deviceState.oldLng;
                                }
                                carDevice.state = carDeviceState;
                                carDevice.state.address = address;
                                carDevice.state.oldLat = oldLat;
                                carDevice.state.oldLng = oldLng;
                                AppConstants.sendWidgetUpdate(this, 0);
                            }
                        }
                    }
                } else if (result.apiCode == 1001
                        && tokenRequestId == reqID) {
                    // Token reply: publish the login globally, then request the device list with
                    // the new access token, whose reply is apiCode 1002.
                    Token oldToken = (Token) result.mResult;
                    CarOnlineApp.isFromQqLogin = false;
                    CarOnlineApp.qqNickName = "";
                    CarOnlineApp.sAccount = account;
                    CarOnlineApp.sTarget = CarOnlineApp.sAccount;
                    CarOnlineApp.sToken = oldToken;
                    CarOnlineApp.loginType = oldToken.loginType;
                    // loginType "device" stores phone and imei as device fields; any other type
                    // stores only the phone.
                    if ("device".equals(CarOnlineApp.loginType)) {
                        CarOnlineApp.mDevicePhone = oldToken.verify_phone;
                        CarOnlineApp.mDeviceImei = oldToken.imei;
                    } else {
                        CarOnlineApp.mPhone = oldToken.verify_phone;
                    }
                    PreferenceUtils.putString("loginTypeN",
                            oldToken.loginType);

                    AppConstants.sendWidgetUpdate(this, 4);
                    loginRequestId = apiClient.sendRoute(
                            oldToken.access_token, account, account);

                } else if (result.apiCode == 1002
                        && loginRequestId == reqID) {
                    // The device list replaces everything in the repository. With no devices,
                    // isNetworkAvailable becomes true and the poll loop stops; otherwise a state
                    // report is requested (apiCode 1005) and polling continues.
                    AppConstants.currentVersionCode = 0;
                    RespDevInfo temp = (RespDevInfo) result.mResult;
                    ArrayList<SubAccount> subAccounts = temp.subAccounts;
                    saveDevicesAndSubAccounts(temp.devices, subAccounts);
                    int deviceCount = dataManager.getDeviceCount();
                    if (deviceCount == 0) {

                        AppConstants.sendWidgetUpdate(this, 3);
                        AppConstants.isNetworkAvailable = true;
                    } else {
                        deviceListRequestId = apiClient.sendReport(
                                CarOnlineApp.sAccount, CarOnlineApp.sAccount,
                                CarOnlineApp.sToken.access_token, MapPreferences.mapName);
                        AppConstants.isNetworkAvailable = false;
                    }
                } else if (result.apiCode == 1009) {
                    if (result.statusCode == 1) {
                        Integer state = fenceRequests.get(reqID);
                        if (state != null) {
                            if (state.intValue() == 1) {
                                Toast.makeText(this, getString(R.string.add_fence_success), Toast.LENGTH_SHORT).show();
                            } else if (state.intValue() == 0) {
                                Toast.makeText(this, getString(R.string.delete_fence_success), Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {
                        Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    // The entry is removed after every 1009 reply, whether or not one matched.
                    fenceRequests.remove(reqID);
                } else if (result.apiCode == 1818
                        && devicesRequestId == reqID) {

                    // The filtered list replaces all devices, then its states are merged as for
                    // 1005, keeping each device's old address and coordinates.
                    RespFilterDevInfo temp = (RespFilterDevInfo) result.mResult;

                    saveDevices(temp.devices);
                    dataManager.setCurrentDeviceStates(temp.states);

                    ArrayList<DeviceState> states = temp.states;
                    for (DeviceState state : states) {
                        if (state != null) {
                            Device carDevice = dataManager
                                    .getDeviceByImei(state.imei);
                            if (carDevice != null) {
                                double oldLat = 0;
                                double oldLng = 0;
                                DeviceState carDeviceState = carDevice.state;
                                String address = "";
                                if (carDeviceState != null) {
                                    address = carDeviceState.address;
                                    oldLat = carDeviceState.oldLat;
                                    oldLng = carDeviceState.oldLng;
                                }

                                carDevice.state = state;
                                carDevice.state.address = address;
                                carDevice.state.oldLat = oldLat;
                                carDevice.state.oldLng = oldLng;
                            }
                        }
                    }
                    AppConstants.sendWidgetUpdate(this, 0);

                    if (manualRefresh) {
                        manualRefresh = false;
                        Toast.makeText(this, getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (result.statusCode == 10006) {
                // resolveDomain is tried only when online, but login is attempted either way;
                // without a known host and timestamp the login sends nothing.
                if (NetworkUtils.isNetworkConnected(this)) {
                    resolveDomain();
                }
                loginWithSavedAccount();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Unlike saveAccountData, devices go in through setCurrentDevices rather than under an account
     * id, and no states are stored; states arrive later with the 1005 reply.
     */
    private void saveDevicesAndSubAccounts(ArrayList<Device> carDevices,
                                           ArrayList<SubAccount> subAccounts) {
        dataManager.clearAll();

        dataManager.setSubAccounts(subAccounts, "0");

        dataManager.setCurrentDevices(carDevices);

    }

    /**
     * Only the device list is put back after clearAll; sub-accounts are not restored here.
     */
    private void saveDevices(ArrayList<Device> carDevices) {
        dataManager.clearAll();

        dataManager.setCurrentDevices(carDevices);
    }

    /**
     * Loops while a WidgetProvider widget is placed and none of the stop flags (isFromWelcome,
     * isNetworkAvailable, isCityShown) is set; once the condition fails the thread ends and is
     * only recreated by the next start command. Each pass: report logged-out state if the logout
     * flag is set, report offline with no network, otherwise log in when session or device data is
     * missing or request a state report, then sleep for refreshIntervalMs.
     */
    class PollRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (AppConstants.isWidgetAdded(
                        WidgetUpdateStateService.this, WidgetProvider.class)
                        && !AppConstants.isFromWelcome
                        && !AppConstants.isNetworkAvailable
                        && !AppConstants.isCityShown) {
                    String logout = "0";
                    if (prefs != null) {
                        logout = prefs
                                .getString("key_list_preference_logout", "0");
                    }

                    if (logout.equals("0")) {
                        if (NetworkUtils
                                .isNetworkConnected(WidgetUpdateStateService.this)) {

                            resolveDomain();

                            int deviceCount = dataManager
                                    .getDeviceCount();

                            // Any missing piece (devices, imeis, account or token) sends the pass
                            // through a full relogin starting from an empty repository.
                            if (deviceCount == 0
                                    || StringUtils
                                    .isEmpty(CarOnlineApp.sAccount)
                                    || CarOnlineApp.sToken == null
                                    || (dataManager.getImeiCount() == 0)) {
                                saveAccountData(null, null, null);
                                // Waits in 100 ms steps until the client is connected; an
                                // interrupt during this wait ends the thread.
                                while (!apiClient.isConnected()) {
                                    Thread.sleep(100);
                                }
                                loginWithSavedAccount();
                            } else {
                                while (!apiClient.isConnected()) {
                                    Thread.sleep(100);
                                }
                                // No report is sent while the host is unknown; the pass sleeps and
                                // retries.
                                if (!com.quavivio.app.framework.util.StringUtils.isEmpty(CarOnlineApp.sHost)) {
                                    deviceListRequestId = apiClient.sendReport(
                                            CarOnlineApp.sAccount, CarOnlineApp.sAccount,
                                            CarOnlineApp.sToken.access_token, MapPreferences.mapName);
                                }

                            }
                        } else {
                            AppConstants.sendWidgetUpdate(
                                    WidgetUpdateStateService.this, 5);
                        }
                    } else {
                        AppConstants.sendWidgetUpdate(
                                WidgetUpdateStateService.this, 1);
                    }
                    Thread.sleep(refreshIntervalMs);
                }
            } catch (Exception e) {
                // The InterruptedException from handleIntent or onDestroy lands here and ends the
                // thread; so does any other exception, which stops polling until the next start
                // command.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Holds the service weakly so queued messages do not keep a destroyed service in memory;
     * messages handled after it is collected are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<WidgetUpdateStateService> serviceRef;

        public MessageHandler(WidgetUpdateStateService service) {
            serviceRef = new WeakReference<WidgetUpdateStateService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            WidgetUpdateStateService service = serviceRef.get();
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case MSG_INVALID_DEVICES:
                    Toast.makeText(service, service.getString(R.string.invalid_devices),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
