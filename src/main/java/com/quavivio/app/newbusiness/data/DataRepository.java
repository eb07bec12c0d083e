/*
 * Gives screens one place to get service proxies and start calls. The static getters return fresh
 * proxies from ApiClient.create, so they always target the current host. The instance methods each
 * forward one call, and some first add access_token or query_token to the map from RequestParams.
 * DeviceApi, AccountApi, CardPoolApi and CommunityApi each have one real getter; the other getters
 * just call those. Nothing here subscribes, so each Flowable sends its request only when the
 * caller subscribes to it.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespCommunitySection;
import com.quavivio.app.newbusiness.model.response.RespCommunitySections;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.quavivio.app.newbusiness.model.response.RespCmdList;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.newbusiness.model.response.RespDevPassInfo;
import com.quavivio.app.car.RequestParams;

import java.util.Map;

import io.reactivex.Flowable;

/**
 * Entry to the Retrofit services (AccountApi, DeviceApi, CardPoolApi) on the current API host.
 */
public class DataRepository {
    /**
     * Created lazily and holds no fields, so the instance exists only to reach the forwarding
     * methods.
     */
    private static DataRepository instance;

    /**
     * The class-level lock keeps lazy creation to a single instance even when first calls run at
     * the same time.
     */
    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public static DeviceApi getApi() {
        // Returns a new DeviceApi proxy on every call; a proxy kept from before a host change
        // still targets the old host.
        return ApiClient.getInstance().create(DeviceApi.class);
    }

    public static DeviceApi getDeviceApi() {
        // Same as getApi, as are grpcApi and timeApi below; all three return the DeviceApi proxy.
        return getApi();
    }

    /** the location push socket's host */
    public static DeviceApi grpcApi() {
        return getApi();
    }

    /** the server clock */
    public static DeviceApi timeApi() {
        return getApi();
    }

    public static AccountApi getAccountApi() {
        // Uses the same create path as getApi, for the account service.
        return ApiClient.getInstance().create(AccountApi.class);
    }

    public static CardPoolApi getCardService() {
        // Card service proxy; getNoticeApi below returns the same one.
        return ApiClient.getInstance().create(CardPoolApi.class);
    }

    public static CardPoolApi getNoticeApi() {
        return getCardService();
    }

    /** data usage of the SIM cards with these msisdns (comma-separated) */
    public Flowable<RespCardList> queryCardList(String msisdns) {
        // The comma-separated list is passed through untouched; nothing here splits or checks it.
        return getCardService().queryUsages(msisdns);
    }

    /** the "mine" tab's account information; also registers the push id */
    public Flowable<RespBase> getMineInfo(Map<String, String> params, String token, String regId) {
        // Forwards params, token and push id directly and, unlike the command calls, adds nothing
        // to the map.
        return getAccountApi().getMineInfo(params, token, regId);
    }
    /** the community's boards, topics, replies and profiles */
    public static CommunityApi getCommunityApi() {
        // Fresh CommunityApi proxy on the current host; getUploadApi returns the same proxy type
        // under another name.
        return ApiClient.getInstance().create(CommunityApi.class);
    }

    /** image upload of the community */
    public static CommunityApi getUploadApi() {
        return getCommunityApi();
    }

    /** a page of community events: type 1, keyword, category (0 = all), from pointer/id, size of them */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespActList> getCommunityActs(Map<String, String> params, int type,
            String keyword, int category, double pointer, String id, int size) {
        // Arguments go through in order. pointer stays a double and Retrofit sends its Java text
        // form, so 0 goes out as 0.0 and 1.5 as 1.5.
        return getCommunityApi().getActivityList(params, type, keyword, category, pointer, id, size);
    }

    public Flowable<com.quavivio.app.newbusiness.model.response.RespActCategory> getActCategories(Map<String, String> params) {
        return getCommunityApi().getActCategories(params);
    }

    public Flowable<RespCommunitySections> getSectionList(Map<String, String> params, String querycity, String pointer, String id, int size) {
        return getCommunityApi().getSectionList(params, querycity, pointer, id, size);
    }

    public Flowable<RespCommunitySection> getSectionInfo(Map<String, String> params, String sectionId, String citycode) {
        return getCommunityApi().getSectionInfo(params, sectionId, citycode);
    }

    public Flowable<RespCommunityTopics> getSectionTopics(Map<String, String> params, String sectionId, String citycode,
                                                          String pointer, String id, long size, String mapType) {
        // size is a long to match CommunityApi.getSectionTopics.
        return getCommunityApi().getSectionTopics(params, sectionId, citycode, pointer, id, size, mapType);
    }

    /** the commands of a device type (cut oil/electricity among them) */
    public Flowable<RespCmdList> getOilElecCommands(String devType, String token) {
        // Takes the map from RequestParams and writes access_token into it before the call, so the
        // token rides in the query map next to the common parameters; devType goes as its own
        // argument.
        Map<String, String> params = RequestParams.getInstance().getRequestParams();
        params.put("access_token", token);
        return getAccountApi().getOrderList(devType, params);
    }

    /** sends command cmd with its param to the device; data holds the sent order's id */
    public Flowable<RespCmdSend> sendCommand(String imei, String cmd, String param, String token) {
        Map<String, String> params = RequestParams.getInstance().getRequestParams();
        params.put("access_token", token);
        // Same map setup as getOilElecCommands; imei, cmd and param are separate arguments of
        // setOrder.
        return getAccountApi().setOrder(imei, cmd, param, params);
    }

    /** the device's response to the sent order id of imei (empty while it has not answered) */
    public Flowable<RespCmdSend> queryCommandResult(String imei, String id, String queryToken, String token) {
        Map<String, String> params = RequestParams.getInstance().getRequestParams();
        // Here the map gets query_token, while the access token goes to getOrderResponse as its
        // own argument, so the two tokens travel separately.
        params.put("query_token", queryToken);
        return getAccountApi().getOrderResponse(imei, id, token, params);
    }

    /** the random value that an SMS-code request signs (SmsCodeSender) */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespRandom> getRandom(String token) {
        Map<String, String> params = RequestParams.getInstance().getRequestParams();
        params.put("access_token", token);
        // Call this before sendSmsCode, because the random value it returns is part of the signed
        // data that sendSmsCode sends.
        return getAccountApi().getCaptchaRandom(params);
    }

    /** texts an SMS code to phone; data is the phone and the random value, signed */
    public Flowable<RespBase> sendSmsCode(String phone, String data, String token) {
        // The common map is passed without access_token; the token goes as a separate argument.
        return getAccountApi().sendSmsCode(phone, data, token, RequestParams.getInstance().getRequestParams());
    }

    /** the extra pass information of one device (DeviceInfoSingleActivity) */
    public Flowable<RespDevPassInfo> getDevPassInfo(String imei, String token, Map<String, String> params) {
        // Uses the caller's map as given, unlike the command calls, which build their own.
        return getApi().getDevPassInfo(imei, token, params);
    }

    /** sets the device's working mode with its content (the devTime pages: mode 3, "locMode|start|interval|end", URL-encoded) */
    public Flowable<RespBase> setDevMode(String token, String imei, String content, int mode, Map<String, String> params) {
        // Forwards to DeviceApi.setDevOnlineSchedule; content is passed on unchanged and nothing
        // here builds it.
        return getApi().setDevOnlineSchedule(token, imei, content, mode, params);
    }

    // ---------------------------------------------------------------- pay: platform renewal, data cards, wallet

    /** a page of the account's devices with their platform-service expiry */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespPlatDevList> getPlatDevList(Map<String, String> params, String token, int offset, int size) {
        // offset and size page through the account's devices and are forwarded unchanged.
        return getApi().queryRenewDevList(params, token, offset, size);
    }

    /** one device's platform-service expiry (expDev "1" on the bus platform) */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespPlatDevList> getPlatDevByImei(Map<String, String> params, String token, String imei, String expDev) {
        // expDev is passed through as given alongside the single imei.
        return getApi().queryRenewDevListByImei(params, token, imei, expDev);
    }

    /** creates the renewal order; the order also travels as JSON in the "order" parameter */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespPlatOrder> renewPlatOrder(Map<String, String> params, String token,
                                                                                               com.quavivio.app.newbusiness.model.request.ReqRenewOrder order) {
        // Writes String.valueOf(order) into the caller's params map under order before the call,
        // so the caller's map changes too. A null order becomes the text null. The order object
        // also goes as its own argument.
        params.put("order", String.valueOf(order));
        return getApi().renewOrder(params, token, order);
    }

    /** the renewal that the paid order orderId made */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder> refreshRenewPayOrder(String token, String account, long orderId) {
        // Goes to PayApi's refreshRenewPayOrder overload that takes token, account and order_id.
        return ApiClient.getPayApi().refreshRenewPayOrder(token, account, orderId);
    }

    /** the SIM data card of phone number phone */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespCardDataInfo> getCardDataInfo(String phone, Map<String, String> params) {
        // The phone number and the caller's map go to the card service unchanged.
        return getCardService().queryCard(phone, params);
    }

    /** the data bundles that can be bought for msisdn */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespDataBundles> getDataBundles(String msisdn, Map<String, String> params) {
        return getCardService().queryDataBundles(msisdn, params);
    }

    public Flowable<com.quavivio.app.newbusiness.model.response.RespRechargeDataBundle> rechargeDataBundle(String msisdn, long bundleId, String platform,
                                                                                                          Map<String, String> params) {
        // bundleId and platform go with msisdn to purchaseDataBundle; nothing is checked first.
        return getCardService().purchaseDataBundle(msisdn, bundleId, platform, params);
    }

    public Flowable<com.quavivio.app.newbusiness.model.response.RespLastedWithdrawInfo> getLatestWithdrawInfo(String token) {
        // The wallet calls use the PayApi proxy from ApiClient, not the card service.
        return ApiClient.getPayApi().getLatestWithdrawInfo(token);
    }

    /** withdraws amountCents of the wallet to a bank card */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespWithdraw> withdraw(String token, String name, String bank, String account, String tel,
                                                                                      long amountCents) {
        // amountCents goes out unchanged as PayApi's amount query parameter; no conversion happens
        // here.
        return ApiClient.getPayApi().withdraw(token, name, bank, account, tel, amountCents);
    }

    public Flowable<com.quavivio.app.newbusiness.model.response.RespTradeHistory> loadTransactionRecords(String token, int page, long pointer, int size) {
        // page and pointer are both forwarded, and PayApi sends size under pagesize.
        return ApiClient.getPayApi().loadTransactionRecords(token, page, pointer, size);
    }

    /** the state of the paid wallet top-up orderId */
    public Flowable<com.quavivio.app.newbusiness.model.response.RespRefreshOrder> refreshOrder(Map<String, String> params, long orderId) {
        // The caller's map and orderId go straight to PayApi.refreshOrder.
        return ApiClient.getPayApi().refreshOrder(params, orderId);
    }
}
