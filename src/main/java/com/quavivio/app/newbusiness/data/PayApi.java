/*
 * Declares the pay, account, share, device, wallet, combo and device-mode calls as a Retrofit
 * interface that ApiClient turns into proxies. Every parameter travels as a URL query parameter,
 * even on POST, and is appended after the "method" selector fixed in each path. The leading slash
 * makes each path resolve from the host root, whatever path the base URL has. Several server
 * methods are declared more than once with different parameters, and Java tells these overloads
 * apart only by their parameter types. Each Flowable emits the parsed response body, or signals an
 * error for a non-2xx reply.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.car.bean.RespQRLogin;
import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.request.ReqSetLoginDevOrder;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespBindDevice;
import com.quavivio.app.newbusiness.model.response.RespCardLeftCount;
import com.quavivio.app.newbusiness.model.response.RespGetEntList;
import com.quavivio.app.newbusiness.model.response.RespGetSellRecord;
import com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder;
import com.quavivio.app.newbusiness.model.response.RespShareLocation;
import com.quavivio.app.newbusiness.model.response.RespSharedDeviceDuration;
import com.quavivio.app.newbusiness.model.response.RespSharedDuration;
import com.quavivio.app.newbusiness.model.response.RespgGetEnterpriseByPhone;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecordDetail;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecords;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The pay services (renew and fee orders and their states, prepaid cards, login-device fees,
 * device shares, device binding, QR web login) on the API host. Orders travel as their JSON in
 * the "order" parameter.
 */
public interface PayApi {

    // ------------------------------------------------ renew / fee orders

    @POST("/1/carol-pay?method=createRenewOrder")
    Flowable<RespPlatOrder> createRenewOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order") ReqRenewOrder order);

    /**
     * The same server method as the overload above, but it sends the account instead of uid.
     * Retrofit leaves a null String query out of the URL, while long and int values are always
     * sent.
     */
    @POST("/1/carol-pay?method=createRenewOrder")
    Flowable<RespPlatOrder> createRenewOrder(@Query("access_token") String token, @Query("account") String account, @Query("order") ReqRenewOrder order);

    /**
     * Asks for the renew order for the given order data, with the caller named by account.
     */
    @POST("/1/carol-pay?method=getRenewDevOrder")
    Flowable<RespPlatOrder> getRenewDevOrder(@Query("access_token") String token, @Query("account") String account, @Query("order") ReqRenewOrder order);

    /**
     * Same call as above, with the caller named by uid instead of account.
     */
    @POST("/1/carol-pay?method=getRenewDevOrder")
    Flowable<RespPlatOrder> getRenewDevOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order") ReqRenewOrder order);

    /**
     * Places a renew order with the caller named by token and account.
     */
    @POST("/1/carol-pay?method=renewDevOrder")
    Flowable<RespPlatOrder> renewDevOrder(@Query("access_token") String token, @Query("account") String account, @Query("order") ReqRenewOrder order);

    /**
     * Polls an order's state by order_id, with the caller named by account.
     */
    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> refreshRenewPayOrder(@Query("access_token") String token, @Query("account") String account, @Query("order_id") long orderId);

    /**
     * Same state query, with the caller named by uid.
     */
    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> refreshRenewPayOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order_id") long orderId);

    /**
     * Same state query, keyed by car_id and order_id. fee_type and eid are primitives, so they are
     * always present in the URL.
     */
    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> refreshRenewPayOrder(@Query("access_token") String token, @Query("car_id") String carId, @Query("order_id") long orderId,
                                                           @Query("fee_type") int feeType, @Query("eid") long eid);

    /**
     * Declares the same request as the uid overload of refreshRenewPayOrder under another name;
     * ApiClient.queryRenewOrder calls this one.
     */
    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> queryRenewOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order_id") long orderId);

    // ------------------------------------------------ platform devices, prepaid cards

    @GET("/1/carol-pay?method=renewDevList")
    Flowable<RespPlatDevList> getPlatDevList(@Query("access_token") String token, @Query("account") String account, @Query("imei") String imei);

    /**
     * uid is a long here, while other calls in this interface send it as a String or int; the
     * server sees the same text either way.
     */
    @GET("/1/carol-pay?method=cardLeftCount")
    Flowable<RespCardLeftCount> getCardLeftCount(@Query("uid") long userId, @Query("access_token") String token);

    /** renews the devices imeis (comma-separated) with prepaid cards of orderType (1 wired one-year, 2 wired lifelong, 3 wireless) */
    @POST("/1/carol-pay?method=renewByCard")
    Flowable<RespBase> renewByCard(@Query("access_token") String token, @Query("account") String account, @Query("uid") String userId,
                                   @Query("imeis") String imeis, @Query("order_type") int orderType, @Query("remark") String remark);

    /**
     * Hits the same renewByCard method and adds card_no and card_pwd. Its imei parameter fills the
     * "imeis" query.
     */
    @POST("/1/carol-pay?method=renewByCard")
    Flowable<RespBase> rechargeWithCard(@Query("access_token") String token, @Query("account") String account, @Query("uid") String userId,
                                        @Query("imeis") String imei, @Query("order_type") int orderType, @Query("remark") String remark,
                                        @Query("card_no") String cardNo, @Query("card_pwd") String cardPassword);

    // ------------------------------------------------ login-device fees

    @GET("/1/carol-pay?method=queryLoginDevFeeInfo")
    Flowable<RespLoginDevFeeInfo> queryLoginDevFeeInfo(@Query("access_token") String token, @Query("account") String account,
                                                       @Query("uid") int did, @Query("login_type") String loginType);

    /**
     * Same server method without the uid and login_type of the overload above; it sends
     * service_type instead.
     */
    @GET("/1/carol-pay?method=queryLoginDevFeeInfo")
    Flowable<RespLoginDevFeeInfo> queryLoginDevFeeInfo(@Query("access_token") String token, @Query("account") String account,
                                                       @Query("service_type") String serviceType);

    /**
     * Sends the order data in the "order" query with the caller named by account.
     */
    @POST("/1/carol-pay?method=setLoginDevOrder")
    Flowable<RespSetLoginDevOrder> setLoginDevOrder(@Query("access_token") String token, @Query("account") String account, @Query("order") ReqSetLoginDevOrder order);

    /**
     * Same server method with eid and password in place of account and order.
     */
    @POST("/1/carol-pay?method=setLoginDevOrder")
    Flowable<RespSetLoginDevOrder> setLoginDevOrder(@Query("access_token") String token, @Query("eid") String eid, @Query("password") String password);

    /** renames the enterprise (the signed-in account) of uid */
    @POST("/1/account?method=modifyEnterpriseName")
    Flowable<RespBase> modifyEnterpriseName(@Query("access_token") String token, @Query("account") String account, @Query("uid") String uid,
            @Query("name") String name);

    /**
     * Lists the entries for the given account.
     */
    @GET("/1/account?method=getEntList")
    Flowable<RespGetEntList> getEntList(@Query("access_token") String token, @Query("account") String account);

    // ------------------------------------------------ device shares

    @GET("/1/share?method=getEnterpriseByPhone")
    Flowable<RespgGetEnterpriseByPhone> getEnterpriseByPhone(@Query("access_token") String token, @Query("account") String account, @Query("phone") String phone);

    /**
     * imei, key, secret and verify are sent as given; any of them that is null is omitted.
     */
    @GET("/1/share?method=getDeviceShareDuration")
    Flowable<RespSharedDeviceDuration> getDeviceShareDuration(@Query("access_token") String token, @Query("account") String account, @Query("imei") String imei,
                                                              @Query("key") String key, @Query("secret") String secret, @Query("verify") String verify);

    /**
     * target_id, control and duration are ints, so they are always sent, even when 0; target_phone
     * is omitted when null.
     */
    @POST("/1/share?method=createDeviceShare")
    Flowable<RespShareLocation> createDeviceShare(@Query("access_token") String token, @Query("account") String account, @Query("imei") String imei,
                                                  @Query("key") String key, @Query("secret") String secret, @Query("verify") String verify,
                                                  @Query("target_id") int targetId, @Query("target_phone") String targetPhone,
                                                  @Query("control") int control, @Query("duration") int duration);

    /**
     * The account comes before the token here, the reverse of most calls; uid is a long and is
     * always sent.
     */
    @GET("/1/share?method=getWeixinSharedDuration")
    Flowable<RespSharedDuration> getWeixinSharedDuration(@Query("account") String account, @Query("access_token") String token, @Query("imei") String imei,
                                                         @Query("uid") long id, @Query("sign") String sign, @Query("verify") String verify);

    /**
     * Adds login_type, target and duration to the parameters of getWeixinSharedDuration.
     */
    @POST("/1/share?method=getWeixinShared")
    Flowable<RespShareLocation> getWeixinShared(@Query("account") String account, @Query("access_token") String token, @Query("imei") String imei,
                                                @Query("login_type") String loginType, @Query("target") String target, @Query("duration") int duration,
                                                @Query("uid") long id, @Query("sign") String sign, @Query("verify") String verify);

    // ------------------------------------------------ device binding, transfers, QR web login

    @POST("/1/devices?method=bind")
    Flowable<RespBindDevice> bindDevice(@Query("access_token") String token, @Query("uid") long userId, @Query("imei") String imei, @Query("name") String name,
                                        @Query("timestamp") long timestamp, @Query("sign") String sign);

    /**
     * Every parameter is a String, so any filter passed as null is simply left out of the query.
     */
    @GET("/1/devices?method=getSellRecord")
    Flowable<RespGetSellRecord> getSellRecord(@Query("access_token") String token, @Query("src_uid") String srcUserId, @Query("tag_uid") String tagUserId,
                                              @Query("imei") String imei, @Query("sell_type") String sellType, @Query("transfer_type") String transferType);

    /**
     * The map's entries are added beside the named ones. Retrofit throws when the map holds a null
     * key or value, so callers must fill every entry.
     */
    @POST("/1/qrlogin?method=login")
    Flowable<RespQRLogin> qrLogin(@QueryMap Map<String, String> params, @Query("uid") long userId, @Query("account") String account,
                                  @Query("password") String password, @Query("group") String group, @Query("qrcode") String qrCode);

    /**
     * The session token goes out under the "smdltk" name rather than "access_token".
     */
    @POST("/1/qrlogin?method=confirm")
    Flowable<RespBase> confirmQrLogin(@QueryMap Map<String, String> params, @Query("uid") long userId, @Query("smdltk") String token,
                                      @Query("account") String account, @Query("group") String group, @Query("action") int action, @Query("qrcode") String qrCode);

    // ------------------------------------------------ alarm combos

    @GET("/1/combo?method=getComboRecords")
    Flowable<RespComboRecords> getComboRecords(@Query("session_id") String sessionId, @Query("account") String account, @Query("access_token") String token,
                                               @Query("pointer") int pointer, @Query("pagesize") int pageSize, @Query("type") int type);

    /**
     * money, bid and type are ints and are always sent along with the record_id.
     */
    @GET("/1/combo?method=getComboRecordDetail")
    Flowable<RespComboRecordDetail> getComboRecordDetail(@Query("session_id") String sessionId, @Query("access_token") String token, @Query("account") String account,
                                                         @Query("record_id") long recordId, @Query("money") int money, @Query("bid") int bid,
                                                         @Query("type") int type);

    // ------------------------------------------------ wallet

    @GET("/1/wallet?method=latestWithdrawInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.RespLastedWithdrawInfo> getLatestWithdrawInfo(@Query("access_token") String token);

    /** withdraws amount cents to the bank card account of name at bank */
    @POST("/1/wallet?method=withdraw")
    Flowable<com.quavivio.app.newbusiness.model.response.RespWithdraw> withdraw(@Query("access_token") String token, @Query("user_name") String name,
            @Query("bank_name") String bank, @Query("account") String account, @Query("tel") String tel, @Query("amount") long amount);

    /**
     * Sends both page and pointer, so a caller has to supply both even if the server reads only
     * one.
     */
    @GET("/1/wallet?method=tradeRecords")
    Flowable<com.quavivio.app.newbusiness.model.response.RespTradeHistory> loadTransactionRecords(@Query("access_token") String token, @Query("page") int page,
            @Query("pointer") long pointer, @Query("pagesize") int size);

    /** the state of a paid wallet top-up */
    @GET("/1/wallet?method=refreshOrder")
    Flowable<com.quavivio.app.newbusiness.model.response.RespRefreshOrder> refreshOrder(@QueryMap Map<String, String> param, @Query("order_id") long orderId);

    /** binds the WeChat account of sign-in code to the community user (force 1: also when bound elsewhere) */
    @POST("/1/wallet?method=bindWechat")
    Flowable<com.quavivio.app.newbusiness.model.response.RespBindWechat> bindWechat(@QueryMap Map<String, String> param, @Query("ticket") String ticket,
            @Query("code") String code, @Query("nickname") String nickname, @Query("force") int force, @Query("unionid") String unionId);

    // ------------------------------------------------ device working mode (the mode screens; ApiClient.getService/getModeService)

    /** the working modes that the device's type supports */
    @GET("/1/devmode?method=getDevModes")
    Flowable<com.quavivio.app.newbusiness.model.response.RespDevModes> getDevModes(@Query("access_token") String token, @Query("imei") String imei,
            @Query("dev_type") String devType, @Query("uid") String accountId);

    /** the device's working mode, its pending (preset) mode and its online and power state */
    @GET("/1/devmode?method=getDevMode")
    Flowable<com.quavivio.app.newbusiness.model.response.RespMode> getDevMode(@Query("access_token") String token, @Query("imei") String imei,
            @Query("uid") String accountId);

    /** switches the device to a mode without times (4, 5, 6, 7); switch_state "on" for the power switch mode */
    @POST("/1/devmode?method=setDevMode")
    Flowable<RespBase> setDevMode(@Query("access_token") String token, @Query("imei") String imei, @Query("switch_state") String switchState,
            @Query("mode") int mode, @Query("mode_extinfo") String modeExtinfo, @Query("dev_type") String devType, @Query("uid") String accountId);

    /** drops the mode that waits for the device */
    @POST("/1/devmode?method=cancelPresetMode")
    Flowable<RespBase> cancelPresetMode(@Query("access_token") String token, @Query("imei") String imei, @Query("uid") String accountId);

    /** the account's alarm combos (SMS counts) for a purpose such as "openalarm" */
    @GET("/1/combo?method=getComboAlarmInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm> getComboAlarm(@Query("uid") String accountId, @Query("access_token") String token,
            @Query("imei") String imei, @Query("type") String type);

    /** wakes the device by SMS (action "open") */
    @POST("/1/devmode?method=remoteControl")
    Flowable<com.quavivio.app.newbusiness.model.response.ObjRespBase> remoteControl(@Query("access_token") String token, @Query("action") String action,
            @Query("imei") String imei, @Query("uid") String accountId);

    /** command 7 powers the device on/off ("on"/"off"); command 6 wakes it */
    @POST("/1/devmode?method=setRemoteSwitch")
    Flowable<com.quavivio.app.newbusiness.model.response.ObjRespBase> setRemoteSwitch(@Query("access_token") String token, @Query("imei") String imei,
            @Query("switch") String onOff, @Query("cmd") int cmd, @Query("dev_type") String devType, @Query("uid") String accountId);
}
