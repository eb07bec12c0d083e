/*
 * Sends the app's numbered server requests from one shared object and hands the answers back on
 * the main thread. Each request method except requestSwitchUser first takes a fresh id from
 * nextRequestId. If NetworkUtils reports no network, it posts a Result with status -10 at once.
 * Otherwise it hands a task object to the thread pool. Either way it returns the id, so the caller
 * can match the later answer. Answers travel through postResult, which wraps them in a
 * CallbackRunnable and posts it to a Handler bound to the main looper. The alarm and order calls
 * share callAlarmApi, which runs AdverRegistry.call on the pool instead of building a dedicated
 * task class.
 */
package com.quavivio.app.car.service;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;
import com.quavivio.app.newbusiness.model.event.SwitchUserEvent;
import com.quavivio.app.redpacket.util.CreateRedPacketInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the state that every request method shares: the pool, the main-thread handler, the
 * listener map and the id counter. Each task class receives this instance as its first constructor
 * argument, and that is how a task reaches postResult and the other members.
 */
public class DeviceService {

    /**
     * Upper pool bound handed to ThreadPoolExecutor. The queue built in the constructor decides
     * whether the pool ever grows past CORE_POOL_SIZE.
     */
    protected static final int MAX_POOL_SIZE = 10;
    /**
     * Number of pool threads kept alive. With the unbounded queue used below, this is also the
     * most tasks that run at the same time.
     */
    protected static final int CORE_POOL_SIZE = 5;

    /**
     * Created lazily by getInstance and never set back to null, not even by release.
     */
    private static DeviceService instance = null;

    /**
     * Runs result deliveries on the main looper. postResult recreates it if it is ever null.
     */
    protected MainHandler handler;
    /**
     * Runs the request tasks. Once release has shut it down, the request methods skip execute but
     * still return ids.
     */
    protected ExecutorService executor;
    /**
     * Backs callAlarmApi, whose runnables call its call method on pool threads. It is built from
     * the application context, like appContext.
     */
    AdverRegistry dbHelper;
    /**
     * Application context only, so the long-lived singleton never holds on to an Activity that was
     * passed to getInstance.
     */
    Context appContext;
    /**
     * Last id handed out. nextRequestId pre-increments it, so the first id returned is 1001.
     */
    protected int requestSeq = 1000;

    /**
     * Listeners keyed by their own hashCode. They can be added or removed from any thread, which
     * is why the map is thread-safe.
     */
    protected Map<Integer, ResultCallback> callbacks;

    /**
     * Private, so the only way to get an instance is getInstance, and everything here runs once
     * per process.
     */
    private DeviceService(Context context) {

        // getApplicationContext is taken here rather than keeping the argument, so an Activity
        // context does not outlive its screen inside the singleton.
        this.appContext = context.getApplicationContext();
        // Created on whatever thread calls getInstance first. MainHandler binds to the main looper
        // explicitly, so that thread does not have to be the UI thread.
        handler = new MainHandler();
        // ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a task,
        // and an unbounded LinkedBlockingQueue never refuses. So at most CORE_POOL_SIZE (5) tasks
        // run at once and later ones wait in order. A keep-alive of 0 ms would apply only to
        // threads above the core size. DiscardPolicy silently drops tasks only when execute is
        // refused, for example after shutdown.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        // Reads the application context again instead of reusing appContext. Both calls give the
        // same application context.
        dbHelper = new AdverRegistry(context.getApplicationContext());
        // ConcurrentHashMap rejects null keys and values. registerCallback therefore skips a null
        // listener, and the hashCode key is never null because it is boxed from an int.
        callbacks = Collections.synchronizedMap(new ConcurrentHashMap<Integer, ResultCallback>());
    }

    /**
     * Synchronized on the class, so two threads that call it at the same time on first use cannot
     * build two services. The context is read only on the first call; later calls ignore it and
     * may even pass a different context.
     */
    public static synchronized DeviceService getInstance(Context context) {

        if (instance == null) {
            // First call only. The constructor starts no threads; the pool creates its workers as
            // tasks arrive.
            instance = new DeviceService(context);
        }
        return instance;
    }

    /**
     * shutdown, unlike shutdownNow, lets tasks that are already queued or running finish, but
     * execute refuses new ones. The singleton itself stays in place, so getInstance keeps
     * returning this stopped instance. Requests made afterwards still get ids but never run.
     */
    public void release() {

        try {
            // isShutdown is checked first so a second release does not call shutdown again on an
            // already stopped pool.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
            // Drops every listener reference so that listeners registered by screens are not kept
            // alive by the singleton after release.
            callbacks.clear();
        } catch (Exception e) {
            // Logs through the desugaring runtime's printStackTrace helper. The exception is not
            // rethrown, so release never fails for its caller.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Synchronized on this instance, so two threads can never receive the same id from one counter
     * value. postResult uses the same monitor, so posting a result briefly blocks id allocation
     * and the other way round.
     */
    public synchronized int nextRequestId() {

        // wrap back to the start value before the counter overflows
        if (requestSeq >= Integer.MAX_VALUE - 1) {
            // Worked example: when requestSeq is 2147483646 (Integer.MAX_VALUE - 1), it is set
            // back to 1000 and the method returns 1001. The largest id ever returned is therefore
            // 2147483646, reached from 2147483645. Ids repeat after a wrap, so an old id can match
            // a new request.
            requestSeq = 1000;
        }
        // Pre-increment: the value stored and the value returned are the same new id.
        return ++requestSeq;
    }

    /**
     * A listener is stored under its hashCode. Registering the same object twice leaves one entry.
     * Two different listeners whose hashCodes are equal replace each other, and only the later one
     * stays. A null listener is ignored.
     */
    public void registerCallback(ResultCallback callback) {

        // The map is built in the constructor, so this branch runs only if the protected field has
        // been set to null since. The map is rebuilt with the same wrapping, and earlier entries
        // are not restored.
        if (callbacks == null) {
            callbacks = Collections.synchronizedMap(new ConcurrentHashMap<Integer, ResultCallback>());
        }
        if (callback != null) {
            // put overwrites any entry under the same key, which is where equal hashCodes collide.
            callbacks.put(callback.hashCode(), callback);
        }
    }

    /**
     * Removes whatever entry holds this listener's hashCode. If a different listener with an equal
     * hashCode replaced it, that other listener is removed instead. A null listener or an unknown
     * key does nothing.
     */
    public void unregisterCallback(ResultCallback callback) {

        // The containsKey check avoids calling remove on a missing key. Because the check and the
        // remove are two separate calls, another thread can change the entry between them.
        if (callbacks != null && callback != null && callbacks.containsKey(callback.hashCode())) {
            callbacks.remove(callback.hashCode());
        }
    }

    /**
     * Called from pool threads by the tasks and callAlarmApi, and from the caller's thread by
     * postError. The result is handed over to the main thread and nothing is returned. Note the
     * argument order: result, requestId, what. CallbackRunnable's constructor takes what before
     * requestId.
     */
    synchronized void postResult(Result result, final int requestId, int what) {

        try {
            // The handler is set in the constructor, so it is recreated here only if a subclass or
            // same-package code cleared it. The new one is again bound to the main looper.
            if (handler == null) {
                handler = new MainHandler();
            }
            // Handler.post puts the runnable on the main looper's queue, so it runs later on the
            // UI thread, never inside this call. Any exception thrown here is swallowed by the
            // empty catch, and no result reaches the caller for that id.
            handler.post(new CallbackRunnable(this, what, requestId, result));
        } catch (Exception e) {
        }
    }

    /**
     * Inner, non-static class, so every instance keeps a reference to the service. The service is
     * a process-wide singleton anyway.
     */
    private class MainHandler extends Handler {

        protected MainHandler() {

            // Binding to Looper.getMainLooper instead of the current thread's looper lets
            // postResult work from pool threads, which have no looper of their own.
            super(Looper.getMainLooper());
        }

        /**
         * Only Handler.post is used in the code shown here, so this override just passes any
         * message to the default handling.
         */
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    }

    /**
     * Implementations are kept in callbacks under their hashCode, so overriding hashCode in an
     * implementation changes which registrations collide. A listener tells requests apart by
     * comparing the requestId it receives with the id the request method returned.
     */
    public interface ResultCallback {

        /**
         * Provides the result to the callback.
         */
        public void callback(int requestId, Result result);
    }

    /**
     * The first of many request methods built the same way. The id is taken before the network
     * check, so it is used up even offline. When offline, postError posts a status -10 Result
     * tagged 1022. When online, CarApiTask1022 gets this service, plate, token, the id and what,
     * and is queued. If the pool is shut down, the task is not queued and no result is posted, but
     * the id is still returned.
     */
    public int requestApi1022(int what, String plate, String token) {

        final int requestId = nextRequestId();
        // The network is checked once, on the caller's thread, at request time. A connection that
        // drops after the task is queued is not seen here.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1022);
        } else {
            CarApiTask1022 task = new CarApiTask1022(this, plate, token, requestId, what);
            // The guard skips execute after release, because a shut-down pool would hand the task
            // to DiscardPolicy, which drops it.
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        // Returned before any result can arrive, because both the offline error and the task's
        // answer go through the handler queue or the pool.
        return requestId;
    }

    /**
     * Takes only a token. The offline error is tagged 1023 and CarApiTask1023 receives the token,
     * the id and what.
     */
    public int requestToken(int what, String token) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1023);
        } else {
            CarApiTask1023 task = new CarApiTask1023(this, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * plate, deviceID, hardID and token reach CarApiTask1021 in the order they were declared. The
     * offline error carries 1021.
     */
    public int requestApi1021(int what, String plate, String deviceID, String hardID, String token) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1021);
        } else {
            CarApiTask1021 task = new CarApiTask1021(this, plate, deviceID, hardID, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The device string comes from CarOnlineApp.channelId on the caller's thread before the id is
     * taken, so it is read even when the request then fails offline. ApiCode1084Task receives
     * loginName, device and token in that order. The offline error uses 1084.
     */
    public int logout(int what, String token, String loginName) {
        String device = CarOnlineApp.channelId(appContext);

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1084);
        } else {
            ApiCode1084Task task = new ApiCode1084Task(this, loginName, device, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The device is supplied by the caller here, unlike logout. The arguments go to
     * ApiCode1024Task unchanged, and the offline error is tagged 1024.
     */
    public int requestBindSmsCode(int what, String loginName, String device, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1024);
        } else {
            ApiCode1024Task task = new ApiCode1024Task(this, loginName, device, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * cacheKey and cacheValue travel to ApiCode1025Task after loginName and device, and the
     * offline error is tagged 1025.
     */
    public int bindPhoneNumber(int what, String loginName, String device, String cacheKey, String cacheValue) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1025);
        } else {
            ApiCode1025Task task = new ApiCode1025Task(this, loginName, device, cacheKey, cacheValue, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode is forwarded. Offline the Result carries 1032.
     */
    public int requestApi1032(int what, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1032);
        } else {
            ApiCode1032Task task = new ApiCode1032Task(this, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * loginName, device and memo go to ApiCode1033Task as declared. Offline the Result carries
     * 1033.
     */
    public int requestApi1033(int what, String loginName, String device, String memo) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1033);
        } else {
            ApiCode1033Task task = new ApiCode1033Task(this, loginName, device, memo, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * LoginTask, not a numbered task class, does the work. It receives the four credentials in the
     * declared order. Offline the Result is tagged 1001.
     */
    public int login(int what, String loginName, String loginPwd, String devId, String FactoryId) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1001);
        } else {
            LoginTask task = new LoginTask(this, loginName, loginPwd, devId, FactoryId, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    // reports a connection error (status -10) for the given api code
    protected void postError(final int what, final int requestId, final int apiCode) {

        // A fresh Result with only statusCode and apiCode set. Every other field keeps whatever
        // Result's constructor gives it.
        Result result = new Result();
        result.statusCode = -10;
        result.apiCode = apiCode;
        // The error goes through the same handler path as a real answer. When the request was made
        // on the main thread, the error runs only after the current message finishes, so the
        // caller already holds the returned id.
        postResult(result, requestId, what);
    }

    /**
     * loginName, deviceIMEI, deviceToken and areaCode go to CarApiTask1005 unchanged. Offline the
     * Result carries 1005.
     */
    public int requestDeviceStatus(int what, String loginName, String deviceIMEI, String deviceToken, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1005);
        } else {
            CarApiTask1005 task = new CarApiTask1005(this, loginName, deviceIMEI, deviceToken, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The tokens array is passed by reference, so changes the caller makes to it before the task
     * runs are visible to the task. Offline the Result carries 1003.
     */
    public int queryDeviceStates(int what, String[] tokens, String deviceIMEI, String deviceToken, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1003);
        } else {
            CarApiTask1003 task = new CarApiTask1003(this, tokens, deviceIMEI, deviceToken, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The three long values (fromTime, toTime, interval) and the int features flag are forwarded
     * as given, in the declared order, to CarApiTask1004. Offline the Result carries 1004.
     */
    public int requestApi1004(int what, String token, String deviceIMEI, String deviceToken, long fromTime, long toTime,
                              long interval, String areaCode, int features) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1004);
        } else {
            CarApiTask1004 task = new CarApiTask1004(this, token, deviceIMEI, deviceToken, fromTime, toTime, interval,
                    areaCode, features, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Takes a new id and uses CarApiTask1006. Offline the Result carries 1006.
     */
    public int queryAddress(int what, String url, double lat, double lon, String address, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1006);
        } else {
            CarApiTask1006 task = new CarApiTask1006(this, url, lat, lon, address, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Unlike the other request methods, this one never calls nextRequestId. It reuses the id the
     * caller passes in, so several lookups can share one id. It runs CarApiTask1006Alt but reports
     * offline with the same 1006 as the other overload, so the apiCode alone cannot tell the two
     * apart.
     */
    public int queryAddress(int what, int requestId, String url, double lat, double lon, String address, String areaCode) {

        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1006);
        } else {
            CarApiTask1006Alt task = new CarApiTask1006Alt(this, url, lat, lon, address, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Latitude, longitude, dates and distance arrive as strings and limit as an int. All are
     * forwarded in order to ApiCode1020Task. Offline the Result carries 1020.
     */
    public int modifyDevice(int what, String loginName, String deviceIMEI, String deviceToken, String latitude, String longitude,
                              String address, String areaCode, String date1, String date2, String distance, int limit) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1020);
        } else {
            ApiCode1020Task task = new ApiCode1020Task(this, loginName, deviceIMEI, deviceToken, latitude, longitude, address,
                    areaCode, date1, date2, distance, limit, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, plate and areaCode go to CarApiTask1002. Offline the Result carries 1002.
     */
    public int requestSubAccountsDevices(int what, String token, String plate, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1002);
        } else {
            CarApiTask1002 task = new CarApiTask1002(this, token, plate, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same parameters as requestSubAccountsDevices, but the work is done by CarApiTask1851 and the
     * offline error is tagged 1851.
     */
    public int requestApi1851(int what, String token, String plate, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1851);
        } else {
            CarApiTask1851 task = new CarApiTask1851(this, token, plate, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The Location object is handed to CarApiTask1007 by reference, together with deviceIMEI,
     * token and areaCode. Offline the Result carries 1007.
     */
    public int requestApi1007(int what, String deviceIMEI, String token, String areaCode, Location lastLocation) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1007);
        } else {
            CarApiTask1007 task = new CarApiTask1007(this, deviceIMEI, token, areaCode, lastLocation, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The varargs params arrive as a String[], which is empty when no extras are given. The task
     * receives deviceToken, deviceIMEI, token and loginName in that order, which differs from this
     * method's own parameter order. Offline the Result carries 1008.
     */
    public int queryFence(int what, String deviceToken, String token, String loginName, String deviceIMEI, String... params) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1008);
        } else {
            CarApiTask1008 task = new CarApiTask1008(this, deviceToken, deviceIMEI, token, loginName, params, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * CarApiTask1009 receives areaCode second, right after deviceToken, and then bizType, token,
     * limit, loginName and deviceIMEI. The constructor order is not this signature's order.
     * Offline the Result carries 1009.
     */
    public int addFence(int what, String deviceToken, int bizType, String token, int limit, String loginName, String deviceIMEI, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1009);
        } else {
            CarApiTask1009 task = new CarApiTask1009(this, deviceToken, areaCode, bizType, token, limit, loginName, deviceIMEI, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * param moves up to follow device when passed to CarApiTask1015, and the rest keep their
     * order. Offline the Result carries 1015.
     */
    public int requestApi1015(int what, String device, String deviceToken, int bizType, String token, String deviceIMEI, String param) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1015);
        } else {
            CarApiTask1015 task = new CarApiTask1015(this, device, param, deviceToken, bizType, token, deviceIMEI, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * deviceIMEI, deviceToken, token and areaCode are forwarded unchanged. Offline the Result
     * carries 1010.
     */
    public int requestApi1010(int what, String deviceIMEI, String deviceToken, String token, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1010);
        } else {
            CarApiTask1010 task = new CarApiTask1010(this, deviceIMEI, deviceToken, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * startTime is a long but endTime is a String. Both go to CarApiTask1011 in the declared
     * order, along with limit, loginName, areaCode and param. Offline the Result carries 1011.
     */
    public int requestApi1011(int what, String deviceIMEI, String deviceToken, String token, int limit, String loginName,
                              String areaCode, long startTime, String param, String endTime) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1011);
        } else {
            CarApiTask1011 task = new CarApiTask1011(this, deviceIMEI, deviceToken, token, limit,
                    loginName, areaCode, startTime, param, endTime, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same signature as requestApi2623. Only the task class (CarApiTask2575) and the offline tag
     * 2575 differ.
     */
    public int requestApi2575(int what, String token, String activity, long invitation, String inviteCode, String methods, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2575);
        } else {
            CarApiTask2575 task = new CarApiTask2575(this, token, activity, invitation, inviteCode, methods, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The twin of requestApi2575, routed to CarApiTask2623 and tagged 2623 when offline.
     */
    public int requestApi2623(int what, String token, String activity, long invitation, String inviteCode, String methods, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2623);
        } else {
            CarApiTask2623 task = new CarApiTask2623(this, token, activity, invitation, inviteCode, methods, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Adds begin and limit paging values plus reveal and strictly strings to the invitation
     * fields. All go to CarApiTask2576 in order. Offline the Result carries 2576.
     */
    public int requestApi2576(int what, String token, String activity, long invitation, String inviteCode, int begin, int limit, String reveal, String strictly, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2576);
        } else {
            CarApiTask2576 task = new CarApiTask2576(this, token, activity, invitation, inviteCode, begin, limit, reveal, strictly, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Device fields and token go to CarApiTask1012. Offline the Result carries 1012.
     */
    public int requestCommandList(int what, String deviceIMEI, String deviceToken, String token, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1012);
        } else {
            CarApiTask1012 task = new CarApiTask1012(this, deviceIMEI, deviceToken, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token comes first for CarApiTask1014, then the device fields, areaCode and the addrJson
     * string. Offline the Result carries 1014, not 1013.
     */
    public int sendCommand(int what, String token, String deviceIMEI, String deviceToken, String areaCode, String addrJson) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1014);
        } else {
            CarApiTask1014 task = new CarApiTask1014(this, token, deviceIMEI, deviceToken, areaCode, addrJson, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same arguments as requestCommandList, handled by CarApiTask1013. Offline the Result carries
     * 1013.
     */
    public int requestCommandResult(int what, String deviceIMEI, String deviceToken, String token, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1013);
        } else {
            CarApiTask1013 task = new CarApiTask1013(this, deviceIMEI, deviceToken, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * deviceFeatures is a string forwarded with the device fields to CarApiTask1016. Offline the
     * Result carries 1016.
     */
    public int requestApi1016(int what, String deviceIMEI, String deviceToken, String token, String deviceFeatures, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1016);
        } else {
            CarApiTask1016 task = new CarApiTask1016(this, deviceIMEI, deviceToken, token, deviceFeatures, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * This overload sends a ready-made JSON string through CarApiTask1016Alt. Offline it reports
     * the same 1016 as the overload above.
     */
    public int requestApi1016(int what, String jsonStr, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1016);
        } else {
            CarApiTask1016Alt task = new CarApiTask1016Alt(this, jsonStr, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * photos (an ArrayList) and power (a boxed Long that may be null) are handed over by reference
     * with the other fields. Offline the Result carries 1017.
     */
    public int requestApi1017(int what, String deviceIMEI, String userPhone1, String deviceToken, String token, ArrayList<String> photos, Long power, String msg, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1017);
        } else {
            CarApiTask1017 task = new CarApiTask1017(this, deviceIMEI, userPhone1, deviceToken, token, photos, power, msg, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * areaCode, rand and deviceToken go to CarApiTask1018 in the declared order. Offline the
     * Result carries 1018.
     */
    public int requestApi1018(int what, String areaCode, String rand, String deviceToken) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1018);
        } else {
            CarApiTask1018 task = new CarApiTask1018(this, areaCode, rand, deviceToken, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Three booleans and three ints are forwarded in the declared order to CarApiTask1019, along
     * with enablePwd. Offline the Result carries 1019.
     */
    public int requestApi1019(int what, String areaCode, String deviceIMEI, String deviceToken, boolean isVerified, int enableState, int type,
                              String enablePwd, boolean isFollow, boolean isMyCar) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1019);
        } else {
            CarApiTask1019 task = new CarApiTask1019(this, areaCode, deviceIMEI, deviceToken, isVerified, enableState, type, enablePwd, isFollow, isMyCar, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The three coordinate pairs and the radius go to CarApiTask1034 in the declared order, with
     * areaCode last. Offline the Result carries 1034.
     */
    public int requestDeviceLocations(int what, double myLat1, double myLon1, double myLat2, double myLon2, double currLat, double currLon, double radius, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1034);
        } else {
            CarApiTask1034 task = new CarApiTask1034(this, myLat1, myLon1, myLat2, myLon2, currLat, currLon, radius, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * login and token are forwarded to CarApiTask1065. Offline the Result carries 1065.
     */
    public int deleteImToken(int what, String login, String token) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1065);
        } else {
            CarApiTask1065 task = new CarApiTask1065(this, login, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * thirdParty, account and token go to CarApiTask1066. Offline the Result carries 1066.
     */
    public int unbindQq(int what, String thirdParty, String account, String token) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1066);
        } else {
            CarApiTask1066 task = new CarApiTask1066(this, thirdParty, account, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * login, token and areaCode go to CarApiTask1067. Offline the Result carries 1067.
     */
    public int requestApi1067(int what, String login, String token, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1067);
        } else {
            CarApiTask1067 task = new CarApiTask1067(this, login, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * spread (boolean) and second (int) sit between login and token, as in the signature. Offline
     * the Result carries 1068.
     */
    public int requestApi1068(int what, String login, boolean spread, int second, String token, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1068);
        } else {
            CarApiTask1068 task = new CarApiTask1068(this, login, spread, second, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Both the old and the new token are forwarded, in that order, to CarApiTask1069. Offline the
     * Result carries 1069.
     */
    public int requestAreaFenceInfo(int what, String login, String oldToken, String newToken, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1069);
        } else {
            CarApiTask1069 task = new CarApiTask1069(this, login, oldToken, newToken, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Order is device, isFollow, token. requestApi1071 instead puts token before its boolean, so
     * the two must not be swapped by position. Offline the Result carries 1070.
     */
    public int requestApi1070(int what, String device, boolean isFollow, String token, String auid, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1070);
        } else {
            ApiCode1070Task task = new ApiCode1070Task(this, device, isFollow, token, auid, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * device, token, enable, auid and areaCode go to ApiCode1071Task in the declared order.
     * Offline the Result carries 1071.
     */
    public int requestApi1071(int what, String device, String token, boolean enable, String auid, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1071);
        } else {
            ApiCode1071Task task = new ApiCode1071Task(this, device, token, enable, auid, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * lat, lon and a long timestamp go to ApiCode1256Task. Offline the Result carries 1256.
     */
    public int requestApi1256(int what, double lat, double lon, long timestamp, String areaCode) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1256);
        } else {
            ApiCode1256Task task = new ApiCode1256Task(this, lat, lon, timestamp, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, device, code and pwd are forwarded unchanged. Offline the Result carries 1072.
     */
    public int requestApi1072(int what, String token, String device, String code, String pwd) {

        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1072);
        } else {
            ApiCode1072Task task = new ApiCode1072Task(this, token, device, code, pwd, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode is sent, through ApiCode1073Task. Offline the Result carries 1073.
     */
    public int requestAuthPages(int what, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1073);
        } else {
            ApiCode1073Task task = new ApiCode1073Task(this, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * carId, type, coordinates, platename and areaCode go to ApiCode1512Task. Offline the Result
     * carries 1512.
     */
    public int requestApi1512(int what, int carId, int type, double lat, double lon, String platename, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1512);
        } else {
            ApiCode1512Task task = new ApiCode1512Task(this, carId, type, lat, lon, platename, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The single string argument is forwarded untouched with areaCode to ApiCode1513Task. Offline
     * the Result carries 1513.
     */
    public int downloadAdImage(int what, String string, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1513);
        } else {
            ApiCode1513Task task = new ApiCode1513Task(this, string, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same fields as requestApi1512 plus uState, appended before the id and what for
     * ApiCode1514Task. Offline the Result carries 1514.
     */
    public int reportAdver(int what, int carId, int type, double lat, double lon, String platename, String areaCode,
                              int uState) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1514);
        } else {
            ApiCode1514Task task = new ApiCode1514Task(this, carId, type, lat, lon, platename, areaCode, uState, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, device and key go to ApiCode1768Task. Offline the Result carries 1768.
     */
    public int bindPush(int what, String token, String device, String key) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1768);
        } else {
            ApiCode1768Task task = new ApiCode1768Task(this, token, device, key, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * No request data besides what. ApiCode2024Task gets only the service, the id and what.
     * Offline the Result carries 2024.
     */
    public int requestApi2024(int what) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2024);
        } else {
            ApiCode2024Task task = new ApiCode2024Task(this, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, phone, orderNo and areaCode go to ApiCode1818Task. Offline the Result carries 1818.
     */
    public int requestFilteredDeviceInfo(int what, String token, String phone, String orderNo, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1818);
        } else {
            ApiCode1818Task task = new ApiCode1818Task(this, token, phone, orderNo, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * carid and smsProtocol travel between token and areaCode. Offline the Result carries 1817.
     */
    public int requestApi1817(int what, String token, String carid, String smsProtocol, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1817);
        } else {
            ApiCode1817Task task = new ApiCode1817Task(this, token, carid, smsProtocol, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * payAmount and the two times are strings and type is an int. All are forwarded in order to
     * ApiCode1833Task. Offline the Result carries 1833.
     */
    public int searchRemote(int what, String token, String carid, String payAmount, String startTm, String expTm, int type) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1833);
        } else {
            ApiCode1833Task task = new ApiCode1833Task(this, token, carid, payAmount, startTm, expTm, type, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The success and fail order numbers come first, then token and areaCode. Offline the Result
     * carries 1819.
     */
    public int getDeviceState(int what, String successOrderno, String failOrderno, String token, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 1819);
        } else {
            ApiCode1819Task task = new ApiCode1819Task(this, successOrderno, failOrderno, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode goes to ApiCode2280Task. Offline the Result carries 2280.
     */
    public int requestDomainAdd(int what, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2280);
        } else {
            ApiCode2280Task task = new ApiCode2280Task(this, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * packageName, channel and the int version go to ApiCode2281Task. Offline the Result carries
     * 2281.
     */
    public int requestApi2281(int what, String packageName, String channel, int version) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2281);
        } else {
            ApiCode2281Task task = new ApiCode2281Task(this, packageName, channel, version, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The LogUploadInfo object is passed by reference to ApiCode2282Task. Offline the Result
     * carries 2282.
     */
    public int requestApi2282(int what, LogUploadInfo info) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2282);
        } else {
            ApiCode2282Task task = new ApiCode2282Task(this, info, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode is sent, through ApiCode2284Task. Offline the Result carries 2284.
     */
    public int requestApi2284(int what, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2284);
        } else {
            ApiCode2284Task task = new ApiCode2284Task(this, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same shape as requestApi2282, handled by ApiCode2283Task. Offline the Result carries 2283.
     */
    public int requestApi2283(int what, LogUploadInfo info) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2283);
        } else {
            ApiCode2283Task task = new ApiCode2283Task(this, info, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode is sent, through ApiCode2536Task. Offline the Result carries 2536.
     */
    public int requestCommunityUser(int what, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2536);
        } else {
            ApiCode2536Task task = new ApiCode2536Task(this, areaCode, what, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The HashMap is handed over by reference, so entries the caller changes before the task runs
     * change what the task sees. Offline the Result carries 2537.
     */
    public int modifyUserInfo(int what, HashMap<String, Object> parms) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2537);
        } else {
            ApiCode2537Task task = new ApiCode2537Task(this, parms, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token and areaCode go to ApiCode2538Task. Offline the Result carries 2538.
     */
    public int logoutCommunity(int what, String token, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2538);
        } else {
            ApiCode2538Task task = new ApiCode2538Task(this, token, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * distributionId is a long, placed between token and mobile. Offline the Result carries 2539.
     */
    public int requestApi2539(int what, String token, long distributionId, String mobile, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2539);
        } else {
            ApiCode2539Task task = new ApiCode2539Task(this, token, distributionId, mobile, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, idCardNo, realName, bikeType and plate go to ApiCode2540Task. Offline the Result
     * carries 2540.
     */
    public int requestApi2540(int what, String token, String idCardNo, String realName, int bikeType, String plate) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2540);
        } else {
            ApiCode2540Task task = new ApiCode2540Task(this, token, idCardNo, realName, bikeType, plate, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The two middle values are doubles and areaCode is an int here, unlike most methods in this
     * class. All are forwarded in order. Offline the Result carries 2541.
     */
    public int requestCommentList(int what, String token, double mobile, double code, long id, int areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2541);
        } else {
            ApiCode2541Task task = new ApiCode2541Task(this, token, mobile, code, id, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * idCardNo is a double and distributionId a long. Both are forwarded in the declared order to
     * ApiCode2542Task. Offline the Result carries 2542.
     */
    public int getTopicUsers(int what, String token, String agentId, String deviceId, double idCardNo, String realName, long distributionId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2542);
        } else {
            ApiCode2542Task task = new ApiCode2542Task(this, token, agentId, deviceId, idCardNo, realName, distributionId, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Eleven values go to ApiCode2543Task in the declared order, with areaCode as an int. Offline
     * the Result carries 2543.
     */
    public int requestApi2543(int what, String token, String realName, String agentId, long launchDate, String idCardNo, String mobile, int bikeType, int areaCode, int toLaunch, long distributionId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2543);
        } else {
            ApiCode2543Task task = new ApiCode2543Task(this, token, realName, agentId, launchDate, idCardNo, mobile, bikeType, areaCode, toLaunch, distributionId, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Eight strings go to ApiCode2544Task in the declared order, areaCode last. Offline the Result
     * carries 2544.
     */
    public int requestApi2544(int what, String token, String agentId, String filterAgentId, String mobile, String eid, String plate, String strictMode, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2544);
        } else {
            ApiCode2544Task task = new ApiCode2544Task(this, token, agentId, filterAgentId, mobile, eid, plate, strictMode, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * toConcat comes after areaCode in both the signature and the task call. Offline the Result
     * carries 2545.
     */
    public int requestApi2545(int what, String token, String toLaunch, String toVoid, String toUpdateAgentId, String areaCode, String toConcat) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2545);
        } else {
            ApiCode2545Task task = new ApiCode2545Task(this, token, toLaunch, toVoid, toUpdateAgentId, areaCode, toConcat, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * mobile, agentId and batchNo go to ApiCode2552Task. Offline the Result carries 2552.
     */
    public int requestApi2552(int what, String mobile, String agentId, String batchNo) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2552);
        } else {
            ApiCode2552Task task = new ApiCode2552Task(this, mobile, agentId, batchNo, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same parameters as requestApi2554, handled by ApiCode2553Task. Offline the Result carries
     * 2553.
     */
    public int requestApi2553(int what, String activity, String mobile, String code, String imei, String password, long id) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2553);
        } else {
            ApiCode2553Task task = new ApiCode2553Task(this, activity, mobile, code, imei, password, id, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The twin of requestApi2553, routed to ApiCode2554Task. Offline the Result carries 2554.
     */
    public int requestApi2554(int what, String activity, String mobile, String code, String imei, String password, long id) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2554);
        } else {
            ApiCode2554Task task = new ApiCode2554Task(this, activity, mobile, code, imei, password, id, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same parameter list as requestApi2560. Only the task class and the offline tag 2555 differ.
     */
    public int requestApi2555(int what, String invCode, String plate, String userPhone, String tracker, String imsi, long id) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2555);
        } else {
            ApiCode2555Task task = new ApiCode2555Task(this, invCode, plate, userPhone, tracker, imsi, id, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The varargs phones become a String[], empty when none are given, and are placed after id for
     * ApiCode2556Task. invDate is a double. Offline the Result carries 2556.
     */
    public int requestApi2556(int what, String activity, String invCode, String phoneNo, double invDate, String onlyValidCar, int orderby, long id,
                              String... phones) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2556);
        } else {
            ApiCode2556Task task = new ApiCode2556Task(this, activity, invCode, phoneNo, invDate, onlyValidCar, orderby, id, phones, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * imsi is a double here and is forwarded as such with the other fields. Offline the Result
     * carries 2557.
     */
    public int requestSectionList(int what, String devModel, String packageName, double imsi, String invCode, long id) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2557);
        } else {
            ApiCode2557Task task = new ApiCode2557Task(this, devModel, packageName, imsi, invCode, id, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Both token arguments go to ApiCode2558Task, with phone in between. Offline the Result
     * carries 2558.
     */
    public int requestApi2558(int what, String token, String phone, String token2) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2558);
        } else {
            ApiCode2558Task task = new ApiCode2558Task(this, token, phone, token2, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, token2 and the string lat go to ApiCode2559Task in the declared order. Offline the
     * Result carries 2559.
     */
    public int uploadImage(int what, String token, String token2, String lat) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2559);
        } else {
            ApiCode2559Task task = new ApiCode2559Task(this, token, token2, lat, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Mirrors requestApi2555 with a long uid in place of id, handled by ApiCode2560Task. Offline
     * the Result carries 2560.
     */
    public int requestApi2560(int what, String invCode, String plate, String userPhone, String tracker, String imsi, long uid) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2560);
        } else {
            ApiCode2560Task task = new ApiCode2560Task(this, invCode, plate, userPhone, tracker, imsi, uid, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * activity and the int begin go to ApiCode2561Task. Offline the Result carries 2561.
     */
    public int requestApi2561(int what, String activity, int begin) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2561);
        } else {
            ApiCode2561Task task = new ApiCode2561Task(this, activity, begin, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Twelve values go to ApiCode2568Task in the declared order, ending with the two double
     * coordinates. Offline the Result carries 2568.
     */
    public int requestApi2568(int what, String token, int type, int vol, long timeStart, String inst, String instCard, String instMobile, String
            bank, String bankNo, double longit, double latit) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2568);
        } else {
            ApiCode2568Task task = new ApiCode2568Task(this, token, type, vol, timeStart, inst, instCard, instMobile, bank, bankNo, longit, latit, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * act and the int sig go to ApiCode2569Task. Offline the Result carries 2569.
     */
    public int requestApi2569(int what, String act, int sig) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2569);
        } else {
            ApiCode2569Task task = new ApiCode2569Task(this, act, sig, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * lon comes before lat here, and they are forwarded in that same order after begin and limit.
     * Offline the Result carries 2570.
     */
    public int requestAdverList(int what, int begin, int limit, double lon, double lat, String phone) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2570);
        } else {
            ApiCode2570Task task = new ApiCode2570Task(this, begin, limit, lon, lat, phone, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The only request method that does not report through postResult. The id is taken and
     * returned but never given to the task, so no ResultCallback can match it.
     */
    public int requestSwitchUser(int what, String curr, String old, String newCurr) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            // When offline, posts a SwitchUserEvent(false, 502, "") on the default EventBus
            // instead of a status -10 Result, so listeners for this call must subscribe to that
            // event.
            org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent(false, 502, ""));
        } else {
            // SwitchUserTask receives the three user strings only, with no id and no what.
            SwitchUserTask task = new SwitchUserTask(this, curr, old, newCurr);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * areaCode, activity and inviteCode go to ApiCode2571Task. Offline the Result carries 2571.
     */
    public int refreshAccount(int what, String areaCode, String activity, String inviteCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2571);
        } else {
            ApiCode2571Task task = new ApiCode2571Task(this, areaCode, activity, inviteCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * activity and areaCode go to ApiCode2572Task. Offline the Result carries 2572.
     */
    public int requestApi2572(int what, String activity, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2572);
        } else {
            ApiCode2572Task task = new ApiCode2572Task(this, activity, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * areaCode, img and the int type go to ApiCode2573Task in the declared order. Offline the
     * Result carries 2573.
     */
    public int innerLogin(int what, String areaCode, String img, int type) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2573);
        } else {
            ApiCode2573Task task = new ApiCode2573Task(this,areaCode,img, type,requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same as innerLogin without type, through ApiCode2574Task. Offline the Result carries 2574.
     */
    public int requestApi2574(int what, String areaCode, String img) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2574);
        } else {
            ApiCode2574Task task = new ApiCode2574Task(this, areaCode, img, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * areaCode and key go to ApiCode2584Task. Offline the Result carries 2584, not the 2583 its
     * position in the code might suggest.
     */
    public int getSmsCode(int what, String areaCode, String key) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2584);
        } else {
            ApiCode2584Task task = new ApiCode2584Task(this, areaCode, key, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * No request data beyond what. ApiCode2577Task gets the id and what. Offline the Result
     * carries 2577.
     */
    public int requestRandId(int what) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2577);
        } else {
            ApiCode2577Task task = new ApiCode2577Task(this, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The boolean isGet is forwarded last, after token. Offline the Result carries 2585.
     */
    public int requestBindPhone(int what, String areaCode, String validNo, String bindNo, String mobile, String token, boolean isGet) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2585);
        } else {
            ApiCode2585Task task = new ApiCode2585Task(this, areaCode, validNo, bindNo, mobile, token, isGet, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * areaCode, carid, callTime and mobile go to ApiCode2586Task. Offline the Result carries 2586.
     */
    public int rebindPhone(int what, String areaCode, String carid, String callTime, String mobile) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2586);
        } else {
            ApiCode2586Task task = new ApiCode2586Task(this, areaCode, carid, callTime, mobile, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only areaCode goes to ApiCode2587Task. Offline the Result carries 2587.
     */
    public int requestApi2587(int what, String areaCode) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2587);
        } else {
            ApiCode2587Task task = new ApiCode2587Task(this, areaCode, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Returns Integer, boxed from the int id, so it is never null. ApiCode2603Task takes what
     * right after the service and the id last, the reverse of most earlier task constructors.
     * Offline the Result carries 2603.
     */
    public Integer requestApi2603(int what, String token, int pageSize) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2603);
        } else {
            ApiCode2603Task task = new ApiCode2603Task(this, what, token, pageSize, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Same constructor layout as ApiCode2603Task: what first, id last. Offline the Result carries
     * 2601.
     */
    public Integer requestApi2601(int what, String token) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2601);
        } else {
            ApiCode2601Task task = new ApiCode2601Task(this, what, token, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * The CreateRedPacketInfo object is passed by reference to ApiCode2588Task, after what and
     * token. Offline the Result carries 2588.
     */
    public Integer sendRedPacket(int what, String token, CreateRedPacketInfo info) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2588);
        } else {
            ApiCode2588Task task = new ApiCode2588Task(this, what, token, info, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token and the int payId follow what, and the id comes last. Offline the Result carries 2591.
     */
    public Integer requestApi2591(int what, String token, int payId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2591);
        } else {
            ApiCode2591Task task = new ApiCode2591Task(this, what, token, payId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * imei, token and the three id strings follow what. Offline the Result carries 2590.
     */
    public Integer openRedPacket(int what, String imei, String token, String pkgId, String payActId, String incomeActId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2590);
        } else {
            ApiCode2590Task task = new ApiCode2590Task(this, what, imei, token, pkgId, payActId, incomeActId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * totalAmount is a double and totalCount an int; min and max stay strings. All are forwarded
     * in order after what. Offline the Result carries 2592.
     */
    public Integer requestRedPacketDetail(int what, String token, String packageId, double totalAmount, int totalCount, String min, String max, String wish, int
            activityId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2592);
        } else {
            ApiCode2592Task task = new ApiCode2592Task(this, what, token, packageId, totalAmount, totalCount, min, max, wish, activityId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * ApiTask2605 gets what, token, propId, propType and count, and then the id. Offline the
     * Result carries 2605.
     */
    public Integer requestApi2605(int what, String token, long propId, int propType, int count) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2605);
        } else {
            ApiTask2605 task = new ApiTask2605(this, what, token, propId, propType, count, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * payFreq is a String and incomeFreq a long. Both are forwarded after what and token. Offline
     * the Result carries 2602.
     */
    public Integer withdraw(int what, String token, String payFreq, long incomeFreq) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2602);
        } else {
            ApiTask2602 task = new ApiTask2602(this, what, token, payFreq, incomeFreq, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * taskType and the long taskId follow what, with no token. Offline the Result carries 2607.
     */
    public Integer requestApi2607(int what, int taskType, long taskId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2607);
        } else {
            ApiTask2607 task = new ApiTask2607(this, what, taskType, taskId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token and the long locId follow what. Offline the Result carries 2606.
     */
    public Integer requestApi2606(int what, String token, long locId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2606);
        } else {
            ApiTask2606 task = new ApiTask2606(this, what, token, locId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * planId is a double and userId a long. Both are forwarded after what and token. Offline the
     * Result carries 2609.
     */
    public Integer requestMyActivities(int what, String token, double planId, String userPhone, long userId) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2609);
        } else {
            ApiTask2609 task = new ApiTask2609(this, what, token, planId, userPhone, userId, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * taskId, the long from, pageNo and pageSize follow what. Offline the Result carries 2608.
     */
    public Integer requestApi2608(int what, int taskId, long from, int pageNo, int pageSize) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2608);
        } else {
            ApiTask2608 task = new ApiTask2608(this, what, taskId, from, pageNo, pageSize, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, userId, the long taskId and preferParam follow what. Offline the Result carries 2616.
     */
    public Integer requestApi2616(int what, String token, int userId, long taskId, String preferParam) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2616);
        } else {
            ApiTask2616 task = new ApiTask2616(this, what, token, userId, taskId, preferParam, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token, carNo, carPass and imei follow what. Offline the Result carries 2619.
     */
    public Integer requestApi2619(int what, String token, String carNo, String carPass, String imei) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2619);
        } else {
            ApiTask2619 task = new ApiTask2619(this, what, token, carNo, carPass, imei, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * token and preferParam follow what. Offline the Result carries 2620.
     */
    public Integer requestApi2620(int what, String token, String preferParam) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2620);
        } else {
            ApiTask2620 task = new ApiTask2620(this, what, token, preferParam, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * taskId and devId are doubles and rangeType an int. They follow what, token and imsi. Offline
     * the Result carries 2621.
     */
    public Integer requestApi2621(int what, String token, String imsi, double taskId, double devId, int rangeType) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2621);
        } else {
            CarApiTask2621 task = new CarApiTask2621(this, what, token, imsi, taskId, devId, rangeType, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Only what and the id go to CarApiTask2622. Offline the Result carries 2622.
     */
    public Integer requestPushAdv(int what) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2622);
        } else {
            CarApiTask2622 task = new CarApiTask2622(this, what, requestId);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    /**
     * Returns Integer like its neighbours, but CarApiTask2624 takes the earlier layout, with the
     * id and then what at the end. Offline the Result carries 2624.
     */
    public Integer queryAccountInfo(int what, String token) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            postError(what, requestId, 2624);
        } else {
            CarApiTask2624 task = new CarApiTask2624(this, token, requestId, what);
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
        return requestId;
    }

    // ---------------------------------------------------------------- alarms and alarm settings

    /** the account's alarms from lastId on (0 = newest) between startTime and endTime (seconds); apiCode 1060, a list of AlarmCategoryItemData */
    public int queryAlarm(int what, String token, String account, long lastId, long startTime, long endTime, String mapType) {
        // The empty braces create an anonymous TypeToken subclass, which keeps the full list
        // element type at run time despite Java's generic erasure. The long values are boxed to
        // Long inside the Object varargs.
        return callAlarmApi(what, 1060, new com.google.gson.reflect.TypeToken<ArrayList<com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData>>() {}.getType(),
                "access_token", token, "account", account, "last_id", lastId, "start_time", startTime, "end_time", endTime, "map_type", mapType);
    }

    /** the alarms of one type (of deviceId, or of the imeis given) before lastId; more "true" pages on; apiCode 1060 */
    public int queryAlarm(int what, String token, String alarmType, String account, String deviceId, ArrayList<?> imeis, long lastId, String more, String sortType) {
        // deviceId is sent under the "imei" name and the list under "imeis". Both pairs are always
        // part of params, whichever of the two the caller fills.
        return callAlarmApi(what, 1060, new com.google.gson.reflect.TypeToken<ArrayList<com.quavivio.app.car.bean.AlarmCategoryItemListBean.AlarmCategoryItemData>>() {}.getType(),
                "access_token", token, "alarm_type", alarmType, "account", account, "imei", deviceId, "imeis", imeis, "last_id", lastId,
                "more", more, "sort", sortType);
    }

    /** switches the overspeed alarm of a device at speed km/h; apiCode 1061 */
    public int setSpeedAlarm(int what, String imei, boolean flag, int speed, String account, String token) {
        // flag and speed are boxed to Boolean and Integer in the varargs. No Type is given, so
        // null goes to AdverRegistry.call.
        return callAlarmApi(what, 1061, null, "imei", imei, "flag", flag, "speed", speed, "account", account, "access_token", token);
    }

    /** switches the area alarm (areaId) of a device; apiCode 1062 */
    public int setAreaAlarm(int what, String imei, String areaId, boolean flag, String account, String token) {
        // The area id travels under the "id" name. The Type is null, as in setSpeedAlarm.
        return callAlarmApi(what, 1062, null, "imei", imei, "id", areaId, "flag", flag, "account", account, "access_token", token);
    }

    /** renames a device; apiCode 1063 */
    public int modifyName(int what, String token, String account, String name, String imei, long userId) {
        // userId is boxed to Long. The Type is null.
        return callAlarmApi(what, 1063, null, "access_token", token, "account", account, "name", name, "imei", imei, "user_id", userId);
    }

    /** the alarm settings of a device (fence, area fence, overspeed); apiCode 1064, a DeviceSetting */
    public int queryDeviceSetting(int what, String imei, String account, String token) {
        // Passes a Class as the Type, which works because Class implements java.lang.reflect.Type.
        // The alarm lists above pass a TypeToken type instead.
        return callAlarmApi(what, 1064, com.quavivio.app.car.bean.DeviceSetting.class, "imei", imei, "account", account, "access_token", token);
    }

    /**
     * Shared path for calls that need no dedicated task class. params holds name and value pairs,
     * one after the other, in the order AdverRegistry.call receives them. Like the request
     * methods, it takes an id, posts the offline error under the given apiCode, or runs the call
     * on the pool, and returns the id.
     */
    private int callAlarmApi(final int what, final int apiCode, final java.lang.reflect.Type type, final Object... params) {
        final int requestId = nextRequestId();
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            // The offline Result carries the caller's apiCode, for example 1061 for setSpeedAlarm.
            postError(what, requestId, apiCode);
        } else if (executor != null && !executor.isShutdown()) {
            // The anonymous Runnable captures the final what, apiCode, type, params and requestId,
            // so it needs no fields of its own.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread. The code becomes a string, for example 1061 becomes
                    // "1061", and is passed with the Type, a null third argument and the params
                    // array unchanged.
                    Result result = dbHelper.call(String.valueOf(apiCode), type, null, params);
                    // Stamps the code on whatever Result call returned, so listeners can tell
                    // which request answered, as postError does for offline errors.
                    result.apiCode = apiCode;
                    // Goes through the main-thread handler like every task result, so the answer
                    // always arrives after this method has returned the id.
                    postResult(result, requestId, what);
                }
            });
        }
        return requestId;
    }

    /**
     * Pays the order of an event sign-up (apiCode 2564): the answer holds the WeChat pay request
     * ("wxpay"); payType 0 = WeChat. The other fields are the form's, when the order is paid as it
     * is signed up for.
     */
    public int submitOrder(int what, String ticket, int payType, int activityId, long orderId, String name, String phone,
                           String address, String remark, String extra, double lat, double lng) {
        // Uses the same generic path as the alarm calls, with code 2564 and a null Type. payType,
        // the ids and both coordinates are boxed into the varargs, so the names and values must
        // stay in pairs.
        return callAlarmApi(what, 2564, null, "ticket", ticket, "pay_type", payType, "activity_id", activityId,
                "order_id", orderId, "name", name, "phone", phone, "address", address, "remark", remark, "extra", extra,
                "lat", lat, "lng", lng);
    }
}
