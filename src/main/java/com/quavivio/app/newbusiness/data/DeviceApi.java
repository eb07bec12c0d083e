/*
 * Declares the Retrofit endpoints behind the device screens: routes, online schedules, stop
 * points, locations, fences, voice records, renewal payments, wallet, combos, alarm settings,
 * sharing and sub-accounts. Each method yields a cold Flowable, so the request goes out only when
 * it is subscribed. Most methods take a QueryMap whose entries join the named query parameters.
 * Several Java names are overloaded with different query keys on one endpoint, such as
 * refreshRenewPayOrder by uid or by account, and Java chooses the variant from the argument types.
 * Paths that begin with a slash resolve from the host root; the rest resolve against the base
 * URL's path.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespDealer;
import com.quavivio.app.newbusiness.model.response.RespServiceList;

import com.quavivio.app.newbusiness.model.request.ReqRenewOrder;
import com.quavivio.app.newbusiness.model.response.RespAuthPage;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespDevPassInfo;
import com.quavivio.app.newbusiness.model.response.RespDeviceUids;
import com.quavivio.app.newbusiness.model.response.RespGrpcServer;
import com.quavivio.app.newbusiness.model.response.RespMode;
import com.quavivio.app.newbusiness.model.response.RespOpenAudioRecord;
import com.quavivio.app.newbusiness.model.response.RespPlatDevList;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespQueryFence;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.model.response.RespRouteDetail;
import com.quavivio.app.newbusiness.model.response.RespRouteDevs;
import com.quavivio.app.newbusiness.model.response.RespRouteList;
import com.quavivio.app.newbusiness.model.response.RespServerTime;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The api used to get device list or device info
 */
public interface DeviceApi {

    /**
     * rid is sent as lineno, and the device list is limited to the begin_time to end_time window.
     */
    @GET("carloan?method=queryLineDevs")
    Flowable<RespRouteDevs> queryLineDevs(@Query("lineno") int rid, @Query("begin_time") long beginTime,
                            @Query("end_time") long endTime, @Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * Asks for one route by rid, sent as lineno, and reads the answer as RespRouteDetail.
     */
    @GET("carloan?method=queryLineInfo")
    Flowable<RespRouteDetail> queryLineInfo(@Query("lineno") int rid, @Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * content is marked encoded, so Retrofit sends scheduleJson exactly as given without
     * percent-encoding it. The caller must already have encoded any characters a URL cannot carry.
     */
    @GET("/GetDataService?method=setDevOnlineSchedule")
    Flowable<RespBase> setDevOnlineSchedule(@Query("access_token") String token, @Query("imei") String imei,
                                     @Query(value = "content", encoded = true) String scheduleJson,
                                     @Query("mode") int mode , @QueryMap Map<String, String> param);

    /** the stop points: rows of strings whose columns the answer's keys name */
    @GET("/GetDataService?method=getStopPoints")
    Flowable<com.quavivio.app.newbusiness.model.response.RespStopPoint> getStopPoints(@Query("access_token") String token, @Query("imei") String imei,
            @Query("begin_time") long beginTime, @Query("end_time") long endTime, @Query("timezone") int timezone, @Query("lang") String language);

    /**
     * Reads back the online schedule of one imei as a RespMode.
     */
    @GET("/GetDataService?method=getDevOnlineInfo")
    Flowable<RespMode> getDevOnlineInfo(@Query("access_token") String token, @Query("imei") String imei, @QueryMap Map<String, String> param);

    /**
     * Only the token and the map entries are sent.
     */
    @GET("carloan?method=queryLineList")
    Flowable<RespRouteList> queryLineList(@Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * Retrofit sends the doubles in their Java string form; for example, 116.4 becomes
     * longitude=116.4.
     */
    @GET("/location?method=uploadLocationInfo")
    Flowable<RespBase> uploadLocationInfo(@QueryMap Map<String, String> param, @Query("longitude") double lon, @Query("latitude") double lat);

    @GET("/location?method=getLocationAndGroupInfoByCustomerId")
    Flowable<RespDeviceUids> getLocationByCustomerId(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid,
                                              @Query("map_type") String mapType, @Query("timestamp") long timestamp,
                                              @Query("access_token") String token);

    /**
     * The relative path account resolves under the base URL's path, unlike the /1/account
     * endpoints.
     */
    @GET("account?method=getAuthPages")
    Flowable<RespAuthPage> getAuthPages(@QueryMap Map<String, String> param, @Query("access_token") String token);

    /**
     * pos goes out as beginpos and pageSize as pagesize, so a call with 0 and 20 sends
     * beginpos=0&pagesize=20.
     */
    @GET("/1/carol-pay?method=renewDevList")
    Flowable<RespPlatDevList> queryRenewDevList(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("beginpos")int pos, @Query("pagesize")int pageSize);

    /**
     * Takes the order id as a long and reads the answer as the same type that refreshRenewPayOrder
     * returns.
     */
    @GET("1/carol-pay?method=renewPay")
    Flowable<RespRefrshRenewPayOrder> renewPay(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("order_id") long orderId);

    @POST("/1/carol-pay?method=renewOrder")
    Flowable<RespPlatOrder> renewOrder(@QueryMap Map<String, String> param, @Query("access_token") String token, @Body ReqRenewOrder reqBody);

    /**
     * number is sent as account. This shares the modify_pwd path with setPassword, whose captcha
     * argument this call requests.
     */
    @GET("1/tool/modify_pwd?method=get_bind_captcha")
    Flowable<RespBase> getBindCaptcha(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("account") String number);

    /**
     * shapeType and shape_param carry the shape, flag goes out as validate_flag, and account and
     * map_type go with them.
     */
    @GET("1/tool/efence?method=set")
    Flowable<RespBase> setFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei, @Query("shape_type") int shapeType,
                                                      @Query("shape_param") String shapePrams, @Query("validate_flag") int flag, @Query("account") String account, @Query("map_type")String mapType);

    /**
     * Uses the same renewDevList method as queryRenewDevList, but sends imei and exp_dev instead
     * of paging values.
     */
    @GET("/1/carol-pay?method=renewDevList")
    Flowable<RespPlatDevList> queryRenewDevListByImei(@QueryMap Map<String, String> param, @Query("access_token")String token, @Query("imei")String imei, @Query("exp_dev") String devs);

    /**
     * Switches fence id through validate_flag, using the same account and map_type keys as
     * setFence.
     */
    @GET("1/tool/efence?method=switch")
    Flowable<RespBase> switchFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei, @Query("id") String id,
                            @Query("validate_flag") int flag, @Query("account") String account, @Query("map_type") String mapType);

    /**
     * newPassword goes out as pwd, next to the captcha and account.
     */
    @GET("1/tool/modify_pwd?method=set_pwd")
    Flowable<RespBase> setPassword(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("captcha") String captcha, @Query("pwd") String newPassword
                ,@Query("account") String account);

    /**
     * The path has no leading slash, so search resolves under the base URL's path.
     */
    @GET("search?method=dev_pass_info")
    Flowable<RespDevPassInfo> getDevPassInfo(@Query("imei")String imei, @Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * Same endpoint and parameters as AccountApi.getLocationByIds.
     */
    @GET("/location?method=getLocationAndGroupInfoByIds")
    Flowable<RespDeviceUids> getLocationByIds(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid, @Query("map_type") String mapType,
                                       @Query("timestamp") long timestamp, @Query("access_token") String token);

    /**
     * Same call as AccountApi.getGrpcServer.
     */
    @GET("/1/devices/get_grpc_server?access_type=inner")
    Flowable<RespGrpcServer> getGrpcServer(@QueryMap Map<String, String> param, @Query("access_token") String token);

    /**
     * openRecord and closeRecord share the RespOpenAudioRecord answer and differ only in the
     * method value.
     */
    @GET("1/voicemgmt?method=openRecord")
    Flowable<RespOpenAudioRecord> openRecord(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei);

    /**
     * Reads the fences that setFence and switchFence write, with the same account and map_type
     * keys.
     */
    @GET("1/tool/efence?method=get")
    Flowable<RespQueryFence> getFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei,
                               @Query("account") String account, @Query("map_type") String mapType);

    @GET("1/voicemgmt?method=closeRecord")
    Flowable<RespOpenAudioRecord> closeRecord(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei);

    /** the device's recordings before (direction prev) or after (next) record_time (VoiceService) */
    @GET("1/voicemgmt?method=getRecords")
    Flowable<com.quavivio.app.newbusiness.model.response.RespVoiceResult> getVoiceRecords(@QueryMap Map<String, String> param, @Query("access_token") String token,
            @Query("imei") String imei, @Query("record_time") long recordTime, @Query("direction") String direction);

    /**
     * Deletes one recording of the device, named by the long record_id.
     */
    @GET("1/voicemgmt?method=deleteRecord")
    Flowable<RespBase> deleteVoiceRecord(@QueryMap Map<String, String> param, @Query("access_token") String token,
            @Query("imei") String imei, @Query("record_id") long recordId);

    /**
     * pushName goes out as alias and pushId as channelid, next to the token and account.
     */
    @GET("/1/account/unregister")
    Flowable<RespBase> logout(@Query("access_token") String token, @Query("alias") String pushName, @Query("account") String account, @Query("channelid") String pushId,
                       @QueryMap Map<String, String> param);

    /**
     * The server clock, in seconds.
     */
    @GET("/1/tool/time?method=getServerTime")
    Flowable<RespServerTime> getServerTime();

    /** the services of the service tab */
    @GET("/1/account/service?method=getServiceList")
    Flowable<RespServiceList> getServiceList(@QueryMap Map<String, String> param, @Query("access_token") String token);

    // ---------------------------------------------------------------- pay (platform renewal, fees, wallet, combos)

    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> refreshRenewPayOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order_id") long orderId);

    /**
     * An overload keyed by account with an int order id. The form above sends uid with a long
     * order id.
     */
    @GET("/1/carol-pay?method=refreshRenewPayOrder")
    Flowable<RespRefrshRenewPayOrder> refreshRenewPayOrder(@Query("account") String account, @Query("access_token") String token, @Query("order_id") int orderId);

    /**
     * Although this is a POST, order is sent as a query value rather than a body. Retrofit turns
     * it into text with its string converter, which falls back to toString.
     */
    @POST("/1/carol-pay?method=createRenewOrder")
    Flowable<RespPlatOrder> createRenewOrder(@Query("uid") long userId, @Query("access_token") String token, @Query("order") ReqRenewOrder order);

    /**
     * The same request as the uid form, but keyed by account.
     */
    @POST("/1/carol-pay?method=createRenewOrder")
    Flowable<RespPlatOrder> createRenewOrder(@Query("account") String account, @Query("access_token") String token, @Query("order") ReqRenewOrder order);

    /**
     * The overload below keys by car_id instead of account and adds fee_type and eid.
     */
    @POST("/1/carol-pay?method=getRenewDevOrder")
    Flowable<RespPlatOrder> getRenewDevOrder(@Query("access_token") String token, @Query("account") String account, @Query("order") ReqRenewOrder order);

    @POST("/1/carol-pay?method=getRenewDevOrder")
    Flowable<RespPlatOrder> getRenewDevOrder(@Query("access_token") String token, @Query("car_id") String carId, @Query("order") ReqRenewOrder order,
                                             @Query("fee_type") int feeType, @Query("eid") long eid);

    /**
     * Sends page and beginpos together with pagesize, plus the start and end strings.
     */
    @GET("/1/carol-pay?method=subUserStatus")
    Flowable<com.quavivio.app.newbusiness.model.response.RespSubUserStatus> getSubUserStatus(@Query("uid") long userId, @Query("access_token") String token,
            @Query("page") int page, @Query("beginpos") int beginPos, @Query("pagesize") int pageSize, @Query("start") String start, @Query("end") String end);

    /**
     * Uses the same endpoint as getSubUserStatus, but selects by code instead of page.
     */
    @GET("/1/carol-pay?method=subUserStatus")
    Flowable<com.quavivio.app.newbusiness.model.response.RespSubUserStatus> getSubUserStatusByCode(@Query("uid") long userId, @Query("access_token") String token,
            @Query("code") String code, @Query("beginpos") int beginPos, @Query("pagesize") int pageSize, @Query("start") String start, @Query("end") String end);

    /**
     * entId goes out as eid, next to the token and account.
     */
    @GET("/1/carol-pay?method=entChargeStat")
    Flowable<com.quavivio.app.newbusiness.model.response.RespChargeStat> getEntChargeStat(@Query("access_token") String token, @Query("account") String account, @Query("eid") String entId);

    /**
     * Uses the same token, account and eid keys as getEntChargeStat, but calls enterpriseInfo.
     */
    @GET("/1/carol-pay?method=enterpriseInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.RespGetEnterpriseInfo> getEnterpriseInfo(@Query("access_token") String token, @Query("account") String account, @Query("eid") String entId);

    /**
     * page and pagesize are Strings here, so callers pass them already formatted, for example "1"
     * and "20".
     */
    @GET("/1/carol-pay?method=loginDevOrderList")
    Flowable<com.quavivio.app.newbusiness.model.response.RespLoginDevOrderList> getLoginDevOrderList(@Query("access_token") String token, @Query("account") String account,
            @Query("page") String page, @Query("pagesize") String pageSize);

    /**
     * Asks by uid and login_type. The overload below asks by car_id and service_type on the same
     * endpoint.
     */
    @GET("/1/carol-pay?method=queryLoginDevFeeInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo> queryLoginDevFeeInfo(@Query("access_token") String token, @Query("account") String account,
            @Query("uid") int uid, @Query("login_type") String loginType);

    @GET("/1/carol-pay?method=queryLoginDevFeeInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.RespLoginDevFeeInfo> queryLoginDevFeeInfo(@Query("access_token") String token, @Query("car_id") String carId,
            @Query("service_type") int serviceType);

    /**
     * An overloaded POST: this form sends an order object as a query value, while the next form
     * sends eid and password.
     */
    @POST("/1/carol-pay?method=setLoginDevOrder")
    Flowable<com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder> setLoginDevOrder(@Query("access_token") String token, @Query("account") String account,
            @Query("order") com.quavivio.app.newbusiness.model.request.ReqSetLoginDevOrder order);

    @POST("/1/carol-pay?method=setLoginDevOrder")
    Flowable<com.quavivio.app.newbusiness.model.response.RespSetLoginDevOrder> setLoginDevOrder(@Query("access_token") String token, @Query("eid") long eid,
            @Query("password") String password);

    /**
     * Sends only the token and account.
     */
    @GET("/1/carol-pay?method=validEntDevIdentList")
    Flowable<com.quavivio.app.newbusiness.model.response.RespValidEntDevIdentList> getValidEntDevIdentList(@Query("access_token") String token, @Query("account") String account);

    /**
     * timestamp, sign and verify travel with the request, and revokeDeviceShare takes the same
     * three values.
     */
    @GET("/1/share?method=queryDeviceShare")
    Flowable<com.quavivio.app.newbusiness.model.response.RespSharedAccount> queryDeviceShare(@Query("access_token") String token, @Query("account") String account,
            @Query("imei") String imei, @Query("type") int type, @Query("timestamp") long timestamp, @Query("sign") String sign, @Query("verify") String verify);

    /**
     * Revokes share id. sign and verify are passed in by the caller and are not computed here.
     */
    @POST("/1/share?method=revokeDeviceShare")
    Flowable<RespBase> revokeDeviceShare(@Query("access_token") String token, @Query("account") String account, @Query("id") int id,
            @Query("timestamp") long timestamp, @Query("sign") String sign, @Query("verify") String verify);

    /** the wallet balance (cents) */
    @GET("/1/wallet?method=getBalance")
    Flowable<com.quavivio.app.newbusiness.model.response.RespBalance> getBalance(@QueryMap Map<String, String> param);

    /** a wallet top-up order of amount cents */
    @POST("/1/wallet?method=recharge")
    Flowable<com.quavivio.app.newbusiness.model.response.RespRecharge> recharge(@QueryMap Map<String, String> param, @Query("amount") long amount,
            @Query("pay_type") int payType, @Query("pay_mode") int payMode);

    /**
     * Selects the recharge list by an int type, next to the account and token.
     */
    @GET("/1/combo?method=getComboRechargeList")
    Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboRecharge> getComboRechargeList(@Query("account") String account, @Query("access_token") String token,
            @Query("type") int type);

    /**
     * Uses the same getComboAlarmInfo endpoint as getComboAlarm below, which sends uid and a
     * String type instead of imei.
     */
    @GET("/1/combo?method=getComboAlarmInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm> getComboAlarmInfo(@Query("account") String account, @Query("access_token") String token,
            @Query("imei") String imei);

    // ---------------------------------------------------------------- alarms (the alarm map screen)

    /** the address at a point */
    @GET("/1/tool/address?method=getAddress")
    Flowable<com.quavivio.app.newbusiness.model.response.RespAddress> getAddress(@Query("access_token") String mapToken, @Query("client") String client,
            @Query("map_type") String mapType, @Query("account") String account, @Query("lat") double lat, @Query("lng") double lng);

    /** the e-fence that raised an alarm */
    @GET("1/tool/efence?method=getByAlarm")
    Flowable<com.quavivio.app.newbusiness.model.response.alarm.RespQueryFence> queryFence(@Query("access_token") String token, @Query("account") String account,
            @Query("client") String client, @Query("imei") String imei, @Query("alarm_id") String alarmId);

    /** the area fence (province, city, district) that raised an alarm */
    @GET("1/tool/areafence?method=getByAlarm")
    Flowable<com.quavivio.app.newbusiness.model.response.alarm.RespAreaFence> queryAreaFence(@Query("access_token") String token, @Query("account") String account,
            @Query("client") String client, @Query("imei") String imei, @Query("alarm_id") String alarmId);

    // ---------------------------------------------------------------- alarm settings of a device (AlarmTypeAppActivity)

    /** sends command commandId with param to the device; data holds the sent command's id */
    @POST("1/tool/order?method=set")
    Flowable<com.quavivio.app.newbusiness.model.response.RespCmdSend> sendCommand(@Query("imei") String imei, @Query("order_id") String commandId,
            @Query("param") String param, @QueryMap Map<String, String> params);

    /** the commands of a device type */
    @GET("1/tool/order?method=get")
    Flowable<com.quavivio.app.newbusiness.model.response.RespCmdList> getCommandList(@Query("devtype") String devType, @QueryMap Map<String, String> params);

    /** the device's answer to the sent command id (empty "response" while it has not answered) */
    @GET("1/tool/order?method=get_response")
    Flowable<com.quavivio.app.newbusiness.model.response.RespCmdSend> getCommandResponse(@Query("imei") String imei, @Query("id") String id,
            @Query("account") String account, @QueryMap Map<String, String> params);

    /** the account's alarm combos (SMS and call counts) for a purpose such as "openalarm" */
    @GET("/1/combo?method=getComboAlarmInfo")
    Flowable<com.quavivio.app.newbusiness.model.response.combo.RespComboAlarm> getComboAlarm(@QueryMap Map<String, String> params,
            @Query("access_token") String token, @Query("uid") String userId, @Query("type") String type);

    /** the device's e-fence, area fence and overspeed setting */
    @GET("1/tool/alarm?method=getDeviceSetting")
    Flowable<com.quavivio.app.newbusiness.model.response.alarm.RespDeviceSetting> getDeviceSetting(@QueryMap Map<String, String> params,
            @Query("uid") String userId, @Query("account") String account, @Query("imei") String imei);

    /** switches the overspeed alarm (flag 1 on) at speed km/h */
    @POST("1/tool/alarm?method=setOverspeed")
    Flowable<RespBase> setOverspeed(@QueryMap Map<String, String> params, @Query("uid") String userId, @Query("account") String account,
            @Query("imei") String imei, @Query("flag") int flag, @Query("speed") int speed, @Query("user_name") String userName,
            @Query("password") String password, @Query("verify") String verify);

    /** switches the device's area fence id on (1) or off (0) */
    @POST("1/tool/areafence?method=switch")
    Flowable<RespBase> setAreaFenceFlag(@QueryMap Map<String, String> params, @Query("uid") String userId, @Query("account") String account,
            @Query("imei") String imei, @Query("id") String id, @Query("validate_flag") int validateFlag);

    /** the device's alarm types with their push switches (app, sms, vms) and the phone they go to */
    @GET("1/tool/alarm?method=getAlarmTypes")
    Flowable<com.quavivio.app.newbusiness.model.response.alarm.RespAlarmType> getAlarmTypes(@QueryMap Map<String, String> params,
            @Query("imei") String imei, @Query("access_token") String token);

    /** the alarm types ("5,8,24,") that are pushed to the device's owner by channel (app, sms, vms) */
    @POST("1/tool/alarm?method=setAlarmPush")
    Flowable<RespBase> setAlarmPush(@QueryMap Map<String, String> params, @Query("imei") String imei, @Query("channel") String channel,
            @Query("alarm_types") String alarmTypes, @Query("access_token") String token);

    // ---------------------------------------------------------------- sub-accounts

    /**
     * creates a sub-account (showname, login name, password twice) under the group pid; type,
     * grade and status as the create screen sends them
     */
    @POST("/1/account?method=createSubAccount")
    Flowable<RespBase> createSubAccount(@Query("access_token") String token, @Query("showname") String showName, @Query("name") String name,
            @Query("password") String password, @Query("confirm_password") String confirmPassword, @Query("pid") int parentId,
            @Query("type") int type, @Query("grade") int grade, @Query("status") int status);

    /**
     * Uses a relative carloan path, like the route calls, so it resolves under the base URL's
     * path.
     */
    @GET("carloan?method=getDealerInfo")
    Flowable<RespDealer> getDealerInfo(@QueryMap Map<String, String> params, @Query("access_token") String token);
}
