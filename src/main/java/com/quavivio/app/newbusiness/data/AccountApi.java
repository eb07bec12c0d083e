/*
 * Declares Retrofit endpoints for login, captchas, phone binding, device lookup and device
 * commands. Each method returns a cold Flowable, so no request is sent until it is subscribed.
 * Most methods also take a QueryMap, whose entries are appended next to the named @Query
 * parameters. Paths that begin with a slash resolve from the host root, while paths without one,
 * such as 1/tool/order, resolve against the base URL's path. Calls pair up: applyCaptcha or
 * sendSmsCode sends a code that loginByPhone, checkCaptcha or a bind call then submits, and
 * setOrder returns a command id that getOrderResponse polls.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.car.bean.RespSingleDevInfo;
import com.quavivio.app.newbusiness.model.response.RespAccountList;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespCmdList;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.newbusiness.model.response.RespDeviceUids;
import com.quavivio.app.newbusiness.model.response.RespGrpcServer;
import com.quavivio.app.newbusiness.model.response.RespRandom;
import com.quavivio.app.newbusiness.model.response.RespToken;
import com.quavivio.app.newbusiness.model.response.RespUnLoginDetail;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The api used to get account information
 */
public interface AccountApi {


    /**
     * The method=loginByPhone query is fixed in the path, so Retrofit appends phone, captcha, cid
     * and the map entries after it. Any null argument is left out of the URL.
     */
    @GET("/1/auth/access_token?method=loginByPhone")
    Flowable<RespToken> loginByPhone(@Query("phone") String phoneNum, @Query("captcha") String codeNum, @Query("cid") String cid,
                              @QueryMap Map<String, String> param);

    /**
     * Uses the same endpoint as sendSmsCode, but sends sceneType under the key telsec instead of a
     * signed data value and token.
     */
    @GET("/captcha?method=applycaptcha")
    Flowable<RespBase> applyCaptcha(@Query("tel") String phoneNum,
                             @Query("telsec") String sceneType, @QueryMap Map<String, String> param);

    /**
     * The path has no leading slash, so it resolves under the base URL's path. It sends the same
     * request as DeviceApi.getCommandList.
     */
    @GET("1/tool/order?method=get")
    Flowable<RespCmdList> getOrderList(@Query("devtype") String devType, @QueryMap Map<String, String> param);

    /**
     * Only the map entries are sent. Its answer supplies the random value that sendSmsCode signs
     * into data.
     */
    @GET("/captcha?method=getCaptchaRandom")
    Flowable<RespRandom> getCaptchaRandom(@QueryMap Map<String, String> param);

    /**
     * Same endpoint and parameters as DeviceApi.getLocationByCustomerId. getLocationByIds differs
     * only in the method value in the path.
     */
    @GET("/location?method=getLocationAndGroupInfoByCustomerId")
    Flowable<RespDeviceUids> getLocationByCustomerId(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid,
                                              @Query("map_type") String mapType, @Query("timestamp") long timestamp,
                                              @Query("access_token") String token);

    /**
     * access_type=inner is fixed in the path, and the token and map entries are added after it.
     * This is the same call as DeviceApi.getGrpcServer.
     */
    @GET("/1/devices/get_grpc_server?access_type=inner")
    Flowable<RespGrpcServer> getGrpcServer(@QueryMap Map<String, String> param, @Query("access_token") String token);

    /**
     * The token argument goes out under the key account. The two long ids go out as lname_uid and
     * school_id, with lname_type beside them.
     */
    @GET("/GetDataService?method=app_RetrievePwd")
    Flowable<RespBase> retrievePassword(@QueryMap Map<String, String> param, @Query("account") String token,
                                 @Query("lname_uid") long taobaoUid, @Query("school_id") long cmccUid,
                                 @Query("lname_type") int mAccountType, @Query("phone") String phone,
                                 @Query("captcha") String code, @Query("new_pwd") String newPwd);

    /**
     * token is sent as account and imei as target. The answer type comes from the car package, not
     * from the newbusiness response models.
     */
    @GET("/1/account/devinfo")
    Flowable<RespSingleDevInfo> getDeviceInfo(@QueryMap Map<String, String> param, @Query("account") String token,
                                       @Query("target") String imei);

    /**
     * Checks the phone's captcha under the access token. The RespBase answer only reports success
     * or an error code and message.
     */
    @GET("/captcha?method=checkcaptcha&access_type=inner")
    Flowable<RespBase> checkCaptcha(@QueryMap Map<String, String> param, @Query("phone") String phone,
                             @Query("captcha") String captcha, @Query("access_token") String token);

    /**
     * flag goes out as unbind, so one endpoint both binds and unbinds the enterprise phone.
     */
    @GET("/GetDataService?method=bindEntPhone&access_type=inner")
    Flowable<RespBase> bindEntPhone(@QueryMap Map<String, String> param, @Query("access_token") String token,
                                  @Query("phone") String phone, @Query("captcha") String captcha,
                                  @Query("unbind") int flag);

    /**
     * Shares its Java name with the local-verify bindPhone further down. Overload resolution picks
     * by argument list: this form has six parameters, ending in an int, while the other has seven
     * Strings.
     */
    @GET("/GetDataService?method=app_bindPhone&access_type=inner")
    Flowable<RespBase> bindPhone(@QueryMap Map<String, String> param, @Query("access_token") String token,
                             @Query("tel") String phone, @Query("captcha") String captcha,
                             @Query("imei") String imei, @Query("unbind") int flag);

    /**
     * Polls the device's reply to a command id that setOrder returned.
     * DeviceApi.getCommandResponse uses the same endpoint but sends account instead of
     * access_token.
     */
    @GET("1/tool/order?method=get_response")
    Flowable<RespCmdSend> getOrderResponse(@Query("imei") String imei, @Query("id") String cmdId, @Query("access_token") String token,
                                    @QueryMap Map<String, String> param);

    /**
     * Takes the same parameters as getLocationByCustomerId; only the method value in the path
     * differs.
     */
    @GET("/location?method=getLocationAndGroupInfoByIds")
    Flowable<RespDeviceUids> getLocationByIds(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid,
                                       @Query("map_type") String mapType, @Query("timestamp") long timestamp,
                                       @Query("access_token") String token);

    /**
     * The token argument is sent under the key account.
     */
    @GET("/GetDataService?method=app_getPhoneNoAuth")
    Flowable<RespUnLoginDetail> getPhoneNoAuth(@QueryMap Map<String, String> param, @Query("account") String token);

    /**
     * Although this is a POST, every value travels in the query string and nothing goes in a body.
     * It sends the same request as DeviceApi.sendCommand.
     */
    @POST("1/tool/order?method=set")
    Flowable<RespCmdSend> setOrder(@Query("imei") String imei, @Query("order_id") String orderId,
                            @Query("param") String param, @QueryMap Map<String, String> other);

    /**
     * Sends only the token and the map entries, and reads the answer as an account list.
     */
    @GET("/GetDataService?method=getEnterpriseByID")
    Flowable<RespAccountList> getEnterpriseById(@QueryMap Map<String, String> param, @Query("access_token") String token);

    /**
     * The "mine" tab's account information; channelid registers the push id.
     */
    @GET("/1/account/mine?method=getMineInfo")
    Flowable<RespBase> getMineInfo(@QueryMap Map<String, String> param, @Query("access_token") String token,
                                   @Query("channelid") String regId);

    // ---- phone login and phone binding (car/activity/local_phone)

    /** Texts an SMS code to the phone (SmsCodeSender); data carries the phone with the signed random. */
    @GET("/captcha?method=applycaptcha")
    Flowable<RespBase> sendSmsCode(@Query("tel") String phone, @Query("data") String data,
                                   @Query("access_token") String token, @QueryMap Map<String, String> param);

    /** Confirms a login (Token.oneclick_verify) with the carrier one-click token of this phone. */
    @GET("/1/auth/oneclick?method=verifyLogin")
    Flowable<RespBase> oneClickLogin(@Query("account") String account, @Query("access_token") String token,
                                     @Query("phone_token") String phoneToken, @Query("sdk_ver") String sdkVersion,
                                     @Query("device_token") String deviceToken);

    /** Registers a phone number that the one-click login found unregistered (register_token). */
    @GET("/1/account/register?method=registerByPhone")
    Flowable<RespBase> register(@QueryMap Map<String, String> param, @Query("phone") String phone,
                                @Query("password") String password, @Query("register_token") String registerToken,
                                @Query("validate_time") String validateTime, @Query("nickname") String nickname);

    /** How the server wants the phone bound: captcha, localVerify or oneClick. */
    @GET("/GetDataService?method=queryBondPhoneWay&access_type=inner")
    Flowable<com.quavivio.app.newbusiness.model.response.RespBondPhoneWay> queryBondWay(
            @Query("access_token") String token, @Query("sign") String sign, @Query("uid") String userId);

    /** Binds the account's phone with the carrier's local-number check token. */
    @GET("/GetDataService?method=bindPhoneByLocalVerify&access_type=inner")
    Flowable<RespBase> bindPhone(@Query("access_token") String token, @Query("sign") String sign,
                                 @Query("uid") String userId, @Query("phone") String phone,
                                 @Query("phone_token") String phoneToken, @Query("sdk_ver") String sdkVersion,
                                 @Query("carrier") String carrier);

    /** Binds a device's phone with the carrier's local-number check token. */
    @GET("/GetDataService?method=bindPhoneByLocalVerify&access_type=inner")
    Flowable<RespBase> bindPhoneWithImei(@Query("access_token") String token, @Query("sign") String sign,
                                         @Query("imei") String imei, @Query("phone") String phone,
                                         @Query("phone_token") String phoneToken, @Query("sdk_ver") String sdkVersion,
                                         @Query("carrier") String carrier);

    /** Binds the account's phone with the carrier one-click token; the answer holds the phone. */
    @GET("/GetDataService?method=bindPhoneByOneClick&access_type=inner")
    Flowable<com.quavivio.app.newbusiness.model.response.RespBindEntPhoneByOneClick> bindPhoneByOneClick(
            @Query("access_token") String token, @Query("sign") String sign, @Query("uid") String userId,
            @Query("phone_token") String phoneToken, @Query("sdk_ver") String sdkVersion);
}
