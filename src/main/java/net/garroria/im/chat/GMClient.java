/*
 * Serves as the single entry point of the chat SDK: getInstance loads the native library, and init
 * builds the config, the native adapter, a shared thread pool and the managers. Login and logout
 * hand blocking adapter calls to that pool through execute and report results through the
 * callbacks passed in, which are also kept in fields. Connection changes arrive on
 * LongLinkConnectionListener, update a flag and are fanned out to registered listeners. Counting
 * started and stopped activities drives the foreground and background signals. init must run
 * first, since execute drops tasks and the manager getters return null until then.
 */
package net.garroria.im.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.garroria.im.GMCallBack;
import net.garroria.im.GMClientCallback;
import net.garroria.im.GMConnectionListener;
import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.analytics.GMTimeTag;
import net.garroria.im.chat.a.ChatConfig;
import net.garroria.im.chat.adapter.GMAClient;
import net.garroria.im.chat.adapter.GMAConnectionListener;
import net.garroria.im.util.CryptoUtils;
import net.garroria.im.util.GMLog;
import net.garroria.im.util.PathUtil;
import net.garroria.im.util.Utils;

public class GMClient {

    public static final String TAG = GMClient.class.getSimpleName();
    /**
     * Read without a lock in getInstance and checked again inside the synchronized loadLibrary, so
     * the library is loaded at most once after a success; if loading throws an Exception the flag
     * stays false and a later getInstance call tries again.
     */
    private static volatile boolean isLibLoaded = false;

    public static final String VERSION = "1.0.0";

    /**
     * Static, so it is shared by every use of execute; it stays null until init creates a cached
     * pool.
     */
    private static ExecutorService executor = null;

    private Context mContext;

    /**
     * Runs tasks from executeOnMainQueue one at a time, in the order they were submitted; it is
     * created with the instance and does not depend on init.
     */
    private ExecutorService mainQueue = Executors.newSingleThreadExecutor();

    // 本地加解密扩展
    private GMEncryptProvider encryptProvider = null;
    /**
     * init calls init(1) on it, and the default provider from getEncryptProvider delegates to it.
     */
    CryptoUtils cryptoUtils = new CryptoUtils();
    // 标记 SDK 是否已经初始化
    private boolean sdkInited = false;
    private ChatConfig mChatConfig = new ChatConfig();

    /**
     * Iteration and check-then-add still lock the list explicitly, because a synchronized list
     * only guards single calls.
     */
    final List<GMConnectionListener> connectionListeners = Collections.synchronizedList(new ArrayList<GMConnectionListener>());
    // 长连接监听
    private LongLinkConnectionListener connectionListener = new LongLinkConnectionListener();
    /**
     * Set only by LongLinkConnectionListener and read by isConnected; only the CONNECTED value
     * makes it true.
     */
    private boolean isLongLinkConnected = false;

    private GMClientCallback clientCallback;

    // application state listener
    AppStateListener appStateListener;
    GMAClient clientAdapter;

    // 聊天管理类
    private GMChatManager chatManager;
    private GMGroupManager groupManager;
    private GMChatRoomManager chatroomManager;
    private GMContactManager contactManager;
    private GMCallManager callManager;
    /**
     * Each login, anonymous login and logout call overwrites its field, so the getters below
     * return the callback from the latest call.
     */
    private GMCallBack loginCallback;
    private GMCallBack anoymousLoginCallback;
    private GMCallBack logoutCallback;

    /**
     * Activities started minus activities stopped: reaching 0 is treated as going to the
     * background, and a resume while it is 1 as coming to the foreground.
     */
    int activitySize = 0;

    /**
     * Filled by handleResult, keyed by the task id of a GMTaskResult whose error code is 0.
     */
    SparseArray<GMValueCallBack> taskCallback = new SparseArray<GMValueCallBack>();

    /**
     * Private, so the one instance comes from ClientHolder; class initialization creates it lazily
     * and once, on the first getInstance call.
     */
    private GMClient() {
    }

    private static class ClientHolder {
        public static final GMClient INSTANCE = new GMClient();
    }

    /**
     * Loads the native library before handing out the instance, so the adapter classes it backs
     * are usable afterwards.
     */
    public static GMClient getInstance() {
        if (!isLibLoaded){
            loadLibrary();
        }
        return ClientHolder.INSTANCE;
    }

    /**
     * The synchronized recheck stops two threads that both saw the flag false from loading the
     * library twice.
     */
    private static synchronized void loadLibrary(){
        if (!isLibLoaded) {
            try {
                System.loadLibrary("imclient");
                isLibLoaded = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * While the executor is null (before init) or shut down, the runnable is dropped without an
     * error and any callback it would fire is never called.
     */
    static void execute(Runnable runnable) {
        if(executor != null && !executor.isShutdown()){
            executor.execute(runnable);
        }
    }

    /**
     * 和 init 对应
     * @return 解除状态码
     */
    public GMError uninit(){
        // Error code 2 means no adapter exists yet, the same code login uses when init has not
        // run.
        GMError error;
        if (clientAdapter == null){
            error = new GMError(2);
        }else{
            int code = clientAdapter.uninit();
            error = new GMError(code);
        }
        return error;
    }

    /**
     * 初始化SDK
     *
     * @param context 应用程序上下文
     * @param opts 初始化SDK需要给传入参数
     */
    public synchronized void init(Context context, GMOptions opts) {
        GMLog.i(TAG, "init, options=" + opts.toString());

        // The order matters: mContext must be set before registerActivityLifecycleCallbacks casts
        // it to Application, and mChatConfig must be initialized before the adapter is built from
        // its chatConfigAdapter.
        if(!sdkInited){
            GMTimeTag timeTag = new GMTimeTag();
            timeTag.start();
            // The application context is kept so registerActivityLifecycleCallbacks can cast it to
            // Application.
            mContext = context.getApplicationContext();
            registerActivityLifecycleCallbacks();
            mChatConfig.init(context, opts);
            opts.setConfig(mChatConfig);
            // Must come before initManagers, because each manager getter returns null while
            // clientAdapter is null.
            clientAdapter = GMAClient.create(mChatConfig.chatConfigAdapter);
            // Replaces the static pool, which all later execute calls use.
            executor = Executors.newCachedThreadPool();
            cryptoUtils.init(1);
            this.initManagers();

            // Reached only if every earlier step returned normally; if one throws, the flag stays
            // false and init can be called again.
            sdkInited = true;
            timeTag.stop();
            GMLog.e("GMClient", "[Collector][sdk init]init time is : " + timeTag.timeStr());

        }

    }

    public boolean isInited(){
        return sdkInited;
    }

    /**
     * 初始化sdk里面的所有的管理机模块
     */
    private void initManagers() {
        // Creates four managers eagerly; the call manager is built only on the first callManager
        // call.
        GMLog.i(TAG, "init managers");
        this.chatManager();
        this.contactManager();
        this.groupManager();
        this.chatroomManager();
    }

    /**
     * 设置DeviceId
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        mChatConfig.setDeviceId(deviceId);
    }

    /**
     * 登陆GmChat服务器, 异步调用
     *
     * @param uid
     * @param ticket
     * @param callback
     */
    public void login(long uid, String ticket, GMCallBack callback) {
        // Checks run in this order: not initialized gives error 2 (guarded for a null callback),
        // then a null callback throws, then uid -1 or an empty ticket throws.
        if (!isInited()) {
            if (callback != null)
                callback.onError(new GMError(2));
            return;
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback is null!");
        }

        if (uid == -1 || ticket == null || ticket.equals("")) {
            throw new IllegalArgumentException("username or password is null or empty!");
        }

        _login(uid, ticket, callback);
    }

    /**
     * Stores the callback before the checks so getLoginCallback returns it even on early failure.
     * On success no callback is invoked here, only the session data and onNewLogin.
     */
    void _login(final long uid, final String ticket, final GMCallBack loginCallback) {
        this.loginCallback = loginCallback;
        if (this.getChatConfig() == null){
            loginCallback.onError(new GMError(1));
            return;
        }

        if (clientAdapter == null) {
            if (loginCallback != null)
                loginCallback.onError(new GMError(2));
            return;
        }

        GMLog.e("GMClient", "gm chatmanager login in process:"+ Process.myPid());

        execute(new Runnable() {
            @Override
            public void run() {
                // Repeated here because package callers can reach _login without the checks in
                // login.
                if (uid == -1) {
                    loginCallback.onError(new GMError(1));
                    return;
                }

                // Blocking adapter call, which is why it runs on the pool thread.
                int errorCode = clientAdapter.login(uid, ticket);
                GMLog.i(TAG, "_login result=" + errorCode);
                switch (errorCode) {
                    case 0:
                        GMSessionManager.getInstance().setLastLoginUid(uid);
                        GMSessionManager.getInstance().setLastLoginTicket(ticket);
                        onNewLogin();
                        break;
                    default:
                        loginCallback.onError(new GMError(errorCode));
                        break;
                }

                // Runs after the error callback: a 202 result calls onError(GMError(202)) and then
                // clears the stored ticket, so isLoggedInBefore returns false afterwards.
                if (errorCode == 202){
                    GMSessionManager.getInstance().clearLastLoginTicket();
                }
            }
        });

    }

    public void loginAnoymous(GMCallBack callback) {
        if (!isInited()) {
            if (callback != null)
                callback.onError(new GMError(2));
            return;
        }

        _loginAnoymous(callback, false);
    }

    private void _loginAnoymous(final GMCallBack anoymousLoginCallback, final boolean force) {

        this.anoymousLoginCallback = anoymousLoginCallback;

        if (this.getChatConfig() == null){
            if (anoymousLoginCallback != null){
                anoymousLoginCallback.onError(new GMError(1));
            }
            return;
        }

        if (clientAdapter == null) {
            if (anoymousLoginCallback != null)
                anoymousLoginCallback.onError(new GMError(2));
            return;
        }

        GMLog.e("GMClient", "emchat manager login in process:"+Process.myPid());

        // The adapter call blocks, so it runs on the shared pool; nothing runs if init has not
        // created it.
        execute(new Runnable() {
            @Override
            public void run() {
                int errorCode = clientAdapter.loginAnoymous();
                GMLog.i(TAG, "login anoymous result=" + errorCode);
                switch (errorCode) {
                    case 0:
                        // Nothing is stored in the session here, so onNewLogin builds directories
                        // for whatever uid was saved last.
                        onNewLogin();
                        break;
                    // Falls through to default: a 202 result first clears the stored ticket and
                    // then still reports onError(GMError(202)).
                    case 202:
                        GMSessionManager.getInstance().clearLastLoginTicket();
                    default:
                        if (anoymousLoginCallback != null)
                            anoymousLoginCallback.onError(new GMError(errorCode));
                        break;
                }
            }
        });
    }

    /**
     * 退出登录
     *
     * @param unbindDeviceToken 是否解绑device token
     * @return 错误码
     */
    public int logout(boolean unbindDeviceToken) {

        // Runs on the calling thread and blocks until the adapter returns.
        return _logout(unbindDeviceToken);
    }

    int _logout(boolean unbindDeviceToken) {

        GMLog.d(TAG, " SDK Logout");

        // Local session data is cleared before the adapter call, so it is gone even when the
        // adapter reports an error.
        GMSessionManager.getInstance().clearLastLoginUser();
        GMSessionManager.getInstance().clearLastLoginTicket();
        this.setAnoymousUser(null);

        // Stays 0 when there is no adapter, so logout before init reports success.
        int code = 0;
        if(clientAdapter != null){
            code = clientAdapter.logout(unbindDeviceToken);
        }

        // 通知各模块相关登出操作
        if (chatManager != null){
            chatManager.onLogout();
        }
        if (groupManager != null){
            groupManager.onLogout();
        }
        if (contactManager != null){
            contactManager.onLogout();
        }
        if (chatroomManager != null){
            chatroomManager.onLogout();
        }
        return code;
    }

    /**
     * 退出登录（异步后调用）
     *
     * @param isUnbindDeviceToken 是否解绑device token
     * @param logoutCallback      结果回调接口
     */
    public void logout(final boolean isUnbindDeviceToken, final GMCallBack logoutCallback) {
        // Runs on the shared pool: a result of 0 calls onSuccess and any other code calls onError
        // with it.
        this.logoutCallback = logoutCallback;

        execute(new Runnable() {
            @Override
            public void run() {
                int result = logout(isUnbindDeviceToken);

                if (result != 0) {
                    if (logoutCallback != null) {
                        logoutCallback.onError(new GMError(result));
                    }
                } else {
                    if (logoutCallback != null) {
                        logoutCallback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Uses its own thread instead of the pool, so it does not depend on init. It always unbinds
     * the device token, reports onProgress(0, null) first, and reports only errors, never
     * onSuccess.
     */
    void logout(final GMCallBack logoutCallback) {
        this.logoutCallback = logoutCallback;

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (logoutCallback != null) {
                    logoutCallback.onProgress(0, null);
                }

                int code = _logout(true);
                if (code != 0 && logoutCallback != null) {
                    logoutCallback.onError(new GMError(code));
                }
            }
        };

        // 9 is just below Thread.MAX_PRIORITY (10) and above the default of 5.
        thread.setPriority(9);
        thread.start();

    }

    /**
     * 增加连接监听
     * @param listener {@link GMConnectionListener}
     */
    public void addConnectionListener(final GMConnectionListener listener) {
        if (listener != null) {
            // Holding the list lock makes contains and add one step, so a listener is added at
            // most once.
            synchronized(connectionListeners){
                if(!connectionListeners.contains(listener)){
                    connectionListeners.add(listener);
                }
            }

            // 注册时立即执行回调
            execute(new Runnable() {
                @Override
                public void run() {
                    if(isConnected()){
                        listener.onConnStateChanged(GMConstant.ConnectionState.CONNECTED);
                    }else{
                        listener.onConnStateChanged(GMConstant.ConnectionState.DISCONNECTED);
                    }
                }
            });
        }
    }

    /**
     * 移除连接监听
     * @param listener {@link GMConnectionListener}
     */
    public void removeConnectionListener(final GMConnectionListener listener) {
        if (listener != null) {
            synchronized (connectionListeners) {
                connectionListeners.remove(listener);
            }
        }
    }

    /**
     * 是否登录成功过
     */
    public boolean hasLogin() {
        // False before init, since there is no adapter to ask.
        return clientAdapter != null ? clientAdapter.hasLogin() : false;
    }

    /**
     * 获取群管理实例
     *
     * @return {@link GMGroupManager}
     */
    public GMGroupManager groupManager() {
        // Each manager getter follows the same pattern: null before init, otherwise one wrapper
        // built on first use around the adapter's manager and reused afterwards.
        GMGroupManager manager = null;

        if (clientAdapter != null) {
            if (groupManager == null) {
                groupManager = new GMGroupManager(this, clientAdapter.getGroupManager());
            }

            manager = groupManager;
        }

        return manager;
    }

    /**
     * 获取聊天室管理实例
     *
     * @return {@link GMChatRoomManager}
     */
    public GMChatRoomManager chatroomManager() {
        GMChatRoomManager manager = null;

        if (clientAdapter != null) {
            if (chatroomManager == null) {
                chatroomManager = new GMChatRoomManager(this, clientAdapter.getChatRoomManager());
            }

            manager = chatroomManager;
        }

        return manager;
    }

    /**
     * 获取聊天管理实例
     *
     * @return {@link GMChatManager}
     */
    public GMChatManager chatManager() {
        GMChatManager manager = null;

        if (clientAdapter != null) {
            if (chatManager == null) {
                chatManager = new GMChatManager(this, clientAdapter.getChatManager());
            }

            manager = chatManager;
        }

        return manager;
    }

    /**
     * 获取联系人管理实例
     *
     * @return {@link GMContactManager}
     */
    public GMContactManager contactManager() {
        GMContactManager manager = null;

        if (clientAdapter != null) {
            if (contactManager == null) {
                contactManager = new GMContactManager(this, clientAdapter.getContactManager());
            }

            manager = contactManager;
        }

        return manager;
    }

    /**
     * 获取实时呼叫管理实例
     * @return {@link GMCallManager}
     */
    public GMCallManager callManager() {

        GMCallManager manager = null;

        if (clientAdapter != null) {
            if (callManager == null) {
                callManager = new GMCallManager(this, clientAdapter.getCallManager());
            }

            manager = callManager;
        }

        return manager;
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * 获取当前登入用户的ID
     */
    public long getCurrentUserId() {
        // Uses the current user's uid unless that user is null or its uid is -1, then falls back
        // to the stored last login uid; e.g. a current user with uid -1 and a stored uid of 42
        // gives 42.
        return GMSessionManager.getInstance().currentUser != null && GMSessionManager.getInstance
                ().currentUser.getUid() != -1 ? GMSessionManager.getInstance().currentUser.getUid()
                : GMSessionManager.getInstance().getLastLoginUid();
    }

    /**
     * 是否之前登入过
     */
    public boolean isLoggedInBefore() {
        GMSessionManager sessionManager = GMSessionManager.getInstance();
        long lastUid = sessionManager. getLastLoginUid();
        String lastTicket = sessionManager.getLastLoginTicket();

        // Both values must be present: a stored uid of 42 with a ticket cleared after a 202 error
        // gives false.
        return lastUid != -1 && lastTicket != null && !lastTicket.equals("");
    }

    /**
     * 检查长连接是否工作正常
     */
    public boolean isConnected() {
        return isLongLinkConnected;
    }

    /**
     * 设置调试模式
     *
     * @param enabled
     */
    public void setDebugMode(boolean enabled) {
        // Sets both the global log flag and the config's console-log option, so both follow the
        // same value.
        GMLog.debugMode = enabled;
        getChatConfig().setEnableConsoleLog(enabled);
    }

    /**
     * 获取参数
     */
    public GMOptions getOptions() {
        return mChatConfig.getGmOptions();
    }

    GMCallBack getLoginCallback(){
        return loginCallback;
    }

    GMCallBack getAnoymousLoginCallback() {
        return anoymousLoginCallback;
    }

    GMCallBack getLogoutCallback() {
        return logoutCallback;
    }

    public GMClientCallback getClientCallback(){
        return clientCallback;
    }

    public void setClientCallback(GMClientCallback clientCallback){
        this.clientCallback = clientCallback;
    }

    LongLinkConnectionListener getConnListener(){
        return connectionListener;
    }

    /**
     * Receives raw state values from the adapter; any value other than CONNECTED's is treated as
     * DISCONNECTED.
     */
    class LongLinkConnectionListener extends GMAConnectionListener{
        @Override
        public void onConnStateChanged(int value){
            GMLog.i(TAG, "onConnStateChanged state=" + value);
            final GMConstant.ConnectionState state;

            if (value ==  GMConstant.ConnectionState.CONNECTED.getValue()){
                // The flag changes at once on the adapter's thread, while listeners are told later
                // on the pool, so isConnected can change before they hear of it.
                isLongLinkConnected = true;
                state = GMConstant.ConnectionState.CONNECTED;
            }else{
                isLongLinkConnected = false;
                state = GMConstant.ConnectionState.DISCONNECTED;
            }

            GMClient.execute(new Runnable() {
                @Override
                public void run() {
                    // The list lock is held during the whole loop, so listeners added or removed
                    // meanwhile wait; an exception from one listener ends this round for the rest.
                    synchronized (connectionListeners){
                        try {
                            for(GMConnectionListener listener : connectionListeners){
                                listener.onConnStateChanged(state);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            });
        }
    }

    final void onNewLogin() {
        GMLog.d(TAG, "on new login created");

        long lastLoginUid = GMSessionManager.getInstance().getLastLoginUid();
        // Builds per-user directories named by the uid in decimal; a stored uid of 1001 gives
        // "1001".
        PathUtil.getInstance().initDirs(""+lastLoginUid, mContext);
    }

    CryptoUtils getCryptoUtils() {
        return cryptoUtils;
    }

    void executeOnMainQueue(Runnable runnable) {
        // The returned Future is dropped, so an exception from the runnable is not reported here.
        mainQueue.submit(runnable);
    }

    public ChatConfig getChatConfig() {
        return mChatConfig;
    }

    /**
     * Error code 0 means the adapter accepted the task: the callback is kept under its task id for
     * a later result. Any other code is reported at once through onError.
     */
    private void handleResult(GMTaskResult result, GMValueCallBack callback){
        if(result.getErrCode() == 0){
            taskCallback.put(result.getTaskId(), callback);
        }else{
            callback.onError(new GMError(result.getErrCode()));
        }
    }

    /**
     * 更新GPS定位信息(异步)
     *
     * @param precisionType 设置定位精度类型
     * @param latitude 当前维度
     * @param longitude 当前经度
     */
    public void updateGPSInfo(GMConstant.GPSPrecisionType precisionType, double latitude, double longitude, GMValueCallBack<GMGPSResponse> updateGPSCallback) {
        // The enum's int value is what the adapter receives.
        handleResult(clientAdapter.updateGPSInfo(precisionType.getValue(), latitude, longitude), updateGPSCallback);
    }

    /**
     * 从服务器获取推送开关(异步，结果通过回调返回)
     *
     * @param pushSwitch {@link net.garroria.im.chat.GMConstant.PushSwitch}
     */
    public void getPushNotificationSwitchFromServer(GMConstant.PushSwitch pushSwitch, GMValueCallBack<Boolean> getPushNotifyCallback) {
        handleResult(clientAdapter.getPushNotificationSwitchFromServer(pushSwitch.getValue()), getPushNotifyCallback);
    }

    /**
     * 设置推送开关(异步，结果通过回调返回)
     *
     * @param pushSwitch {@link net.garroria.im.chat.GMConstant.PushSwitch}
     * @param flag       false表示关闭，true表示打开
     */
    public void setPushNotificationSwitchToServer(GMConstant.PushSwitch pushSwitch, boolean flag, GMValueCallBack<GMError> switchCallback) {
        handleResult(clientAdapter.setPushNotificationSwitchToServer(pushSwitch.getValue(), flag), switchCallback);
    }

    /**
     * 获取推送开关信息
     *
     * @param pushSwitch {@link net.garroria.im.chat.GMConstant.PushSwitch}
     */
    public boolean getPushNotificationSwitch(GMConstant.PushSwitch pushSwitch) {
        // False before init, since there is no adapter.
        return clientAdapter == null ? false : clientAdapter.getPushNotificationSwitch(pushSwitch.getValue());
    }

    public boolean isAnoymous(){
        return clientAdapter == null ? false : clientAdapter.isAnoymous();
    }

    private GMChatroomMemberInfo anoymousUser = null;

    public void setAnoymousUser(GMChatroomMemberInfo user){
        anoymousUser = user;
    }

    public GMChatroomMemberInfo getAnoymousUserInfo(){
        // Asks the adapter again while the cached user is null or has uid 0; _logout sets it to
        // null, so the first call after logout fetches a new one.
        if (clientAdapter != null && (anoymousUser == null || anoymousUser.getUid() == 0)){
            anoymousUser = clientAdapter.getAnoymousUser();
        }
        return anoymousUser;
    }

    GMEncryptProvider getEncryptProvider() {
        if(encryptProvider == null){
            GMLog.d(TAG, "encrypt provider is not set, create default");
            // The default provider ignores the key argument and uses cryptoUtils; on an exception
            // it returns the input bytes unchanged.
            encryptProvider = new GMEncryptProvider() {
                @Override
                public byte[] encrypt(byte[] data, String key) {
                    try {
                        data = cryptoUtils.encrypt(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    return data;
                }

                @Override
                public byte[] decrypt(byte[] data, String key) {
                    try {
                        data = cryptoUtils.decrypt(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    return data;
                }
            };
        }
        return encryptProvider;
    }

    /**
     * Passing null makes the next getEncryptProvider call create the default provider again.
     */
    void setEncryptProvider(GMEncryptProvider provider) {
        encryptProvider = provider;
    }

    void setAppStateListener(AppStateListener listener){
        this.appStateListener = listener;
    }

    /**
     * Receives the background and foreground transitions worked out from the activity counts.
     */
    interface AppStateListener{

        void onBackground();

        void onForeground();
    }

    @TargetApi(14)
    private void registerActivityLifecycleCallbacks() {
        // Callbacks are registered only on API 14 or higher; on older versions activitySize stays
        // 0 and no transitions are reported.
        if (Utils.isSdk14()) {
            Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application
                    .ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // On a cold return the first activity is started (count 0 to 1) and then
                    // resumed, so onForeground fires.
                    if (activitySize == 1) {
                        // came to foreground
                        if (appStateListener != null){
                            appStateListener.onForeground();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activitySize++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // When the last visible activity stops, the count goes from 1 to 0 and
                    // onBackground fires.
                    activitySize--;
                    if(activitySize == 0){
                        // went to background
                        if (appStateListener != null){
                            appStateListener.onBackground();
                        }
                    }
                }
            };
            ((Application) mContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

}
