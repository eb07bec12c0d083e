package com.quavivio.app.newbusiness.data;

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
     * This relative path resolves against the base URL's path, while the leading-slash paths in
     * this interface start at the host root.
     */
    @GET("carloan?method=queryLineDevs")
    Flowable<RespRouteDevs> queryLineDevs(@Query("lineno") int rid, @Query("begin_time") long beginTime,
                            @Query("end_time") long endTime, @Query("access_token") String token, @QueryMap Map<String, String> param);

    @GET("carloan?method=queryLineInfo")
    Flowable<RespRouteDetail> queryLineInfo(@Query("lineno") int rid, @Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * With encoded=true Retrofit inserts scheduleJson unescaped, so the caller must URL-encode the
     * JSON first or characters such as & and # split the query.
     */
    @GET("/GetDataService?method=setDevOnlineSchedule")
    Flowable<RespBase> setDevOnlineSchedule(@Query("access_token") String token, @Query("imei") String imei,
                                     @Query(value = "content", encoded = true) String scheduleJson,
                                     @Query("mode") int mode , @QueryMap Map<String, String> param);

    @GET("/GetDataService?method=getDevOnlineInfo")
    Flowable<RespMode> getDevOnlineInfo(@Query("access_token") String token, @Query("imei") String imei, @QueryMap Map<String, String> param);

    @GET("carloan?method=queryLineList")
    Flowable<RespRouteList> queryLineList(@Query("access_token") String token, @QueryMap Map<String, String> param);

    /**
     * Doubles are written with their toString form, so magnitudes below 0.001 appear in E
     * notation, for example 0.0001 as 1.0E-4.
     */
    @GET("/location?method=uploadLocationInfo")
    Flowable<RespBase> uploadLocationInfo(@QueryMap Map<String, String> param, @Query("longitude") double lon, @Query("latitude") double lat);

    /**
     * This is the same endpoint and keys as AccountApi.getLocationByCustomerId, so change both
     * together.
     */
    @GET("/location?method=getLocationAndGroupInfoByCustomerId")
    Flowable<RespDeviceUids> getLocationByCustomerId(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid,
                                              @Query("map_type") String mapType, @Query("timestamp") long timestamp,
                                              @Query("access_token") String token);

    @GET("account?method=getAuthPages")
    Flowable<RespAuthPage> getAuthPages(@QueryMap Map<String, String> param, @Query("access_token") String token);

    /**
     * This endpoint is paged by beginpos and pagesize. queryRenewDevListByImei calls the same
     * endpoint with filters instead.
     */
    @GET("/1/carol-pay?method=renewDevList")
    Flowable<RespPlatDevList> queryRenewDevList(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("beginpos")int pos, @Query("pagesize")int pageSize);

    /**
     * This path is relative, while renewDevList and renewOrder use /1/carol-pay, so they diverge
     * when the base URL carries a path.
     */
    @GET("1/carol-pay?method=renewPay")
    Flowable<RespRefrshRenewPayOrder> renewPay(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("order_id") long orderId);

    /**
     * This is the only call in this interface with a body. ReqRenewOrder is serialized by the
     * configured converter, and the token still travels in the query.
     */
    @POST("/1/carol-pay?method=renewOrder")
    Flowable<RespPlatOrder> renewOrder(@QueryMap Map<String, String> param, @Query("access_token") String token, @Body ReqRenewOrder reqBody);

    /**
     * This captcha call shares the modify_pwd path with setPassword, which sends a captcha back.
     */
    @GET("1/tool/modify_pwd?method=get_bind_captcha")
    Flowable<RespBase> getBindCaptcha(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("account") String number);

    /**
     * shape_param is sent exactly as given, so its format must match shape_type. validate_flag is
     * a primitive and always sent.
     */
    @GET("1/tool/efence?method=set")
    Flowable<RespBase> setFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei, @Query("shape_type") int shapeType,
                                                      @Query("shape_param") String shapePrams, @Query("validate_flag") int flag, @Query("account") String account, @Query("map_type")String mapType);

    /**
     * This is the same endpoint as queryRenewDevList, narrowed by imei and exp_dev instead of
     * paged.
     */
    @GET("/1/carol-pay?method=renewDevList")
    Flowable<RespPlatDevList> queryRenewDevListByImei(@QueryMap Map<String, String> param, @Query("access_token")String token, @Query("imei")String imei, @Query("exp_dev") String devs);

    /**
     * The fence is chosen by id. validate_flag and map_type are sent just as in setFence.
     */
    @GET("1/tool/efence?method=switch")
    Flowable<RespBase> switchFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei, @Query("id") String id,
                            @Query("validate_flag") int flag, @Query("account") String account, @Query("map_type") String mapType);

    @GET("1/tool/modify_pwd?method=set_pwd")
    Flowable<RespBase> setPassword(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("captcha") String captcha, @Query("pwd") String newPassword
                ,@Query("account") String account);

    @GET("search?method=dev_pass_info")
    Flowable<RespDevPassInfo> getDevPassInfo(@Query("imei")String imei, @Query("access_token") String token, @QueryMap Map<String, String> param);

    @GET("/location?method=getLocationAndGroupInfoByIds")
    Flowable<RespDeviceUids> getLocationByIds(@QueryMap Map<String, String> param, @Query("target_eid") int targetEid, @Query("map_type") String mapType,
                                       @Query("timestamp") long timestamp, @Query("access_token") String token);

    /**
     * This is the same endpoint as AccountApi.getGrpcServer, and access_type=inner is always sent
     * from the path.
     */
    @GET("/1/devices/get_grpc_server?access_type=inner")
    Flowable<RespGrpcServer> getGrpcServer(@QueryMap Map<String, String> param, @Query("access_token") String token);

    @GET("1/voicemgmt?method=openRecord")
    Flowable<RespOpenAudioRecord> openRecord(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei);

    @GET("1/tool/efence?method=get")
    Flowable<RespQueryFence> getFence(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei,
                               @Query("account") String account, @Query("map_type") String mapType);

    @GET("1/voicemgmt?method=closeRecord")
    Flowable<RespOpenAudioRecord> closeRecord(@QueryMap Map<String, String> param, @Query("access_token") String token, @Query("imei") String imei);

    /**
     * The push alias and channel id are sent with the account. A null String among them is left
     * out of the query.
     */
    @GET("/1/account/unregister")
    Flowable<RespBase> logout(@Query("access_token") String token, @Query("alias") String pushName, @Query("account") String account, @Query("channelid") String pushId,
                       @QueryMap Map<String, String> param);
}
