/*
 * Declares Retrofit endpoints for card-pool usage, data-bundle listing and purchase, and login
 * notices. Every path is relative, so each one resolves against the base URL's path.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespCardDataInfo;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.quavivio.app.newbusiness.model.response.RespDataBundles;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;
import com.quavivio.app.newbusiness.model.response.RespRechargeDataBundle;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The api used to recharge data bundle
 */
public interface CardPoolApi {

    /**
     * A POST whose only value, the msisdns list, travels in the query string; no map entries are
     * sent.
     */
    @POST("1/cardpool/charge?method=wechatQueryUsages")
    Flowable<RespCardList> queryUsages(@Query("msisdns") String imeis);

    /**
     * bundleId goes out as bundleid and platform as platform, followed by the map entries.
     */
    @GET("1/cardpool/charge?method=AppPurchaseDataBundle")
    Flowable<RespRechargeDataBundle> purchaseDataBundle(@Query("msisdn") String msisdn, @Query("bundleid") long bundleId, @Query("platform") String platform,
                                                 @QueryMap Map<String, String> param);

    @GET("1/cardpool/charge?method=wechatQueryCard")
    Flowable<RespCardDataInfo> queryCard(@Query("card_code") String card_code, @QueryMap Map<String, String> param);

    /**
     * qtype=login and lang=cn are fixed in the path, so plat is the only per-call value besides
     * the map.
     */
    @GET("GetDataService?method=getnotice&qtype=login&lang=cn")
    Flowable<RespNoticeResult> getNotice(@QueryMap Map<String, String> param, @Query("plat") String plat);

    @GET("1/cardpool/charge?method=wechatQueryDataBundles")
    Flowable<RespDataBundles> queryDataBundles(@Query("msisdn") String msisdn, @QueryMap Map<String, String> param);
}
