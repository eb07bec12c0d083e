/*
 * Hands out Retrofit service proxies for the app's API from one lazily created singleton. The
 * singleton holds one OkHttpClient and a Retrofit cached against the base URL it was built for.
 * Each create call works out the base URL again from CarOnlineApp.sHost and sHttps, and builds a
 * new Retrofit when the URL has changed, so proxies made after a host change reach the new host.
 * The static getters return DeviceApi or PayApi proxies through create. The instance methods build
 * a fresh proxy on each call and forward their arguments unchanged.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.AppConstants;
import com.quavivio.app.framework.app.BaseApiClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the API host that the domain lookup answered (before it, on
 * AppConstants.API_BASE_URL); rebuilt when that host changes. URLs go through
 * BaseApiClient.redirect, so the quavivio.server setting points them at the server stand-in.
 */
public class ApiClient {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApiClient instance;

    /**
     * Shared by every Retrofit built here, so a rebuild after a host change keeps the same
     * timeouts and connection pool.
     */
    private final OkHttpClient httpClient;
    /**
     * Paired with baseUrl; both are read and replaced only inside the synchronized create.
     */
    private Retrofit retrofit;
    private String baseUrl;

    private ApiClient() {
        // The connect timeout uses TIMEOUT_MS and the read timeout uses TIMEOUT_LONG_MS, both read
        // as milliseconds.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(AppConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(AppConstants.TIMEOUT_LONG_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Synchronized so two threads calling it at the same moment cannot build two instances.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The proxy is tied to the host current at this call; a caller that keeps it does not follow a
     * later host change.
     */
    public static DeviceApi getApi() {
        return getInstance().create(DeviceApi.class);
    }

    /** the pay services: renew and fee orders, prepaid cards, login-device fees, shares */
    public static PayApi getPayApi() {
        return getInstance().create(PayApi.class);
    }

    /**
     * This and each getter below down to getRenewService return the same kind of PayApi proxy as
     * getPayApi, each built fresh.
     */
    public static PayApi getCardApi() {
        return getPayApi();
    }

    public static PayApi getService() {
        return getPayApi();
    }

    /** the device working-mode service (getDevMode) */
    public static PayApi getModeService() {
        return getPayApi();
    }

    public static PayApi getPayService() {
        return getPayApi();
    }

    public static PayApi getRechargeApi() {
        return getPayApi();
    }

    public static PayApi getRenewService() {
        return getPayApi();
    }

    // the pay services' calls that the screens make on the client itself

    /** a community event's detail */
    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespActDetail> getActDetail(String token, String ticket, int id) {
        // CommunityApi goes through the same create path, so it uses the same host and client as
        // the pay services.
        return create(CommunityApi.class).getActDetail(token, ticket, id);
    }

    /** signs up for a community event */
    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespRegisterAct> registerAct(String token, int type, int id,
            long priceIndex, java.util.Map<String, Object> info) {
        return create(CommunityApi.class).registerAct(token, type, id, priceIndex, info);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespPlatOrder> createRenewOrder(long userId, String token, com.quavivio.app.newbusiness.model.request.ReqRenewOrder order) {
        // Goes through the static getPayApi, which uses the singleton's Retrofit rather than
        // anything held by this call.
        return getPayApi().createRenewOrder(userId, token, order);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder> queryRenewOrder(long userId, String token, long orderId) {
        // PayApi maps queryRenewOrder to the refreshRenewPayOrder server method.
        return getPayApi().queryRenewOrder(userId, token, orderId);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespBindDevice> bindDevice(String token, long userId, String imei, String name, long timestamp, String sign) {
        return getPayApi().bindDevice(token, userId, imei, name, timestamp, sign);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespGetSellRecord> getSellRecord(String token, String srcUserId, String tagUserId, String imei, String sellType, String transferType) {
        return getPayApi().getSellRecord(token, srcUserId, tagUserId, imei, sellType, transferType);
    }

    public io.reactivex.Flowable<com.quavivio.app.car.bean.RespQRLogin> qrLogin(java.util.Map<String, String> params, long userId, String account, String password, String group, String qrCode) {
        return getPayApi().qrLogin(params, userId, account, password, group, qrCode);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespBase> confirmQrLogin(java.util.Map<String, String> params, long userId, String token, String account, String group, int action, String qrCode) {
        return getPayApi().confirmQrLogin(params, userId, token, account, group, action, qrCode);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboRecords> getComboRecords(String sessionId, String account, String token, int pointer, int pageSize, int type) {
        return getPayApi().getComboRecords(sessionId, account, token, pointer, pageSize, type);
    }

    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboRecordDetail> getComboRecordDetail(String sessionId, String token, String account, long recordId, int money, int bid, int type) {
        return getPayApi().getComboRecordDetail(sessionId, token, account, recordId, money, bid, type);
    }

    /** the stop points of device imei between two times (seconds), times told in the offset hours' zone */
    public io.reactivex.Flowable<com.quavivio.app.newbusiness.model.response.RespStopPoint> getStopPoints(String token, String imei, long beginTime, long endTime,
            int timezone, String language) {
        // Uses DeviceApi, not PayApi, although it is grouped with the pay calls.
        return getApi().getStopPoints(token, imei, beginTime, endTime, timezone, language);
    }

    /** the API host's base URL */
    public static String buildBaseUrl() {
        // A null or empty host means the domain lookup has not filled sHost, so the fixed base
        // passed through redirect is used.
        if (CarOnlineApp.sHost == null || CarOnlineApp.sHost.length() == 0) {
            return BaseApiClient.redirect(AppConstants.API_BASE_URL);
        }
        // Otherwise the scheme follows sHttps and the host comes from the lookup.
        return BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost);
    }

    public synchronized <T> T create(Class<T> service) {
        String url = buildBaseUrl();
        // A rebuild happens on the first call or when the URL string differs. If sHost goes from
        // empty to a looked-up host, the URL changes and a new Retrofit is built; a call with the
        // same string reuses the cached one.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            // RxJava2CallAdapterFactory.create() yields Flowables that run the HTTP call on
            // whichever thread subscribes, so callers pick the scheduler. Gson parses response
            // bodies.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call returns a new proxy from the current Retrofit.
        return retrofit.create(service);
    }
}
