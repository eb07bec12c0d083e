/*
 * Declares the community endpoints as Retrofit methods, each a GET or POST on a relative path
 * whose method query parameter selects the server action. The paths have no leading slash, so they
 * are appended to the base URL's path instead of replacing it. Most methods take the shared
 * parameter map first and then their own named parameters; the event detail and sign-up calls take
 * access_token directly instead. Each returns a Flowable that sends its request only when
 * subscribed.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespActCategory;
import com.quavivio.app.newbusiness.model.response.RespActDetail;
import com.quavivio.app.newbusiness.model.response.RespActOrder;
import com.quavivio.app.newbusiness.model.response.RespRegisterAct;
import com.quavivio.app.newbusiness.model.response.RespActList;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.model.response.RespCommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.RespCommunityReplys;
import com.quavivio.app.newbusiness.model.response.RespCommunitySection;
import com.quavivio.app.newbusiness.model.response.RespCommunitySections;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopic;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.newbusiness.model.response.RespCommunityUser;
import com.quavivio.app.newbusiness.model.response.RespReply;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The community's Retrofit calls: boards, topics, replies, praise, profiles and image upload.
 * Each takes the common query parameters (RequestParams, which carry the community ticket).
 */
public interface CommunityApi {

    /**
     * pointer and id are sent as given to continue after an earlier page, and size limits how many
     * boards come back.
     */
    @GET("community?method=getSectionList")
    Flowable<RespCommunitySections> getSectionList(@QueryMap Map<String, String> params, @Query("querycity") String querycity,
                                                   @Query("pointer") String pointer, @Query("id") String id, @Query("size") int size);

    /**
     * Fetches one board by sectionId; citycode is forwarded unchanged, and a null value is left
     * out of the query.
     */
    @GET("community?method=getSectionInfo")
    Flowable<RespCommunitySection> getSectionInfo(@QueryMap Map<String, String> params, @Query("section_id") String sectionId,
                                                  @Query("citycode") String citycode);

    /**
     * size is a long here, unlike the int size of the other list calls; Retrofit sends either one
     * as its decimal text, for example 20.
     */
    @GET("community?method=getSectionTopics")
    Flowable<RespCommunityTopics> getSectionTopics(@QueryMap Map<String, String> params, @Query("section_id") String sectionId,
                                                   @Query("citycode") String citycode, @Query("pointer") String pointer,
                                                   @Query("id") String id, @Query("size") long size, @Query("map_type") String mapType);

    /** the topics one user posted (uid "0" = the logged-in user) */
    @GET("community?method=getUserTopics")
    Flowable<RespCommunityTopics> getUserTopics(@QueryMap Map<String, String> params, @Query("uid") String uid,
                                                @Query("pointer") String pointer, @Query("id") String id, @Query("size") int size);

    /**
     * citycode and map_type are passed through exactly as in the list calls; a null one is omitted
     * from the URL.
     */
    @GET("community?method=getTopicDetail")
    Flowable<RespCommunityTopic> getTopicDetail(@QueryMap Map<String, String> params, @Query("topic_id") String topicId,
                                                @Query("citycode") String citycode, @Query("map_type") String mapType);

    /**
     * Uses the same paging parameters as getSectionTopics, applied to one topic's replies, with
     * size as an int.
     */
    @GET("community?method=getReplies")
    Flowable<RespCommunityReplys> getReplies(@QueryMap Map<String, String> params, @Query("topic_id") String topicId,
                                             @Query("citycode") String citycode, @Query("pointer") String pointer,
                                             @Query("id") String id, @Query("size") int size, @Query("map_type") String mapType);

    /**
     * The reply content travels in the request body, while the ids and the pictures string go in
     * the query; a null query value such as an absent redpacket_id is dropped from the URL.
     */
    @POST("community?method=postReply")
    Flowable<RespReply> postReply(@QueryMap Map<String, String> params, @Query("topic_id") String topicId,
                                  @Query("section_id") String sectionId, @Query("to_uid") String toUid,
                                  @Query("citycode") String citycode, @Query("pictures") String pictures,
                                  @Query("redpacket_id") String redpacketId, @Query("map_type") String mapType,
                                  @Body RequestBody body);

    /**
     * One endpoint serves both topics and replies; any id passed as null is left out of the query.
     */
    @GET("community?method=deleteTopicOrReply")
    Flowable<RespBase> deleteTopicOrReply(@QueryMap Map<String, String> params, @Query("topic_id") String topicId,
                                          @Query("section_id") String sectionId, @Query("reply_id") String replyId,
                                          @Query("reply_uid") String replyUid, @Query("citycode") String citycode);

    /** praise (flag 0 → praise) or take back the praise (flag 1) of a topic or a reply */
    @GET("community?method=praise")
    Flowable<RespBase> praise(@QueryMap Map<String, String> params, @Query("id") String id, @Query("praise_flag") int praiseFlag,
                              @Query("citycode") String citycode);

    /** uid "0" is the logged-in user */
    @GET("community?method=getUserInfo")
    Flowable<RespCommunityUser> getUserInfo(@QueryMap Map<String, String> params, @Query("uid") String uid);

    /**
     * Each entry of info becomes its own query parameter next to those in params, converted with
     * toString. A null key or value in either map makes Retrofit throw, and a key present in both
     * maps is sent twice.
     */
    @GET("community?method=updateUserInfo")
    Flowable<RespBase> updateUserInfo(@QueryMap Map<String, String> params, @QueryMap Map<String, Object> info);

    /**
     * The image goes as the raw request body, and its content type is whatever the given
     * RequestBody declares.
     */
    @POST("upload?method=uploadImage")
    Flowable<RespCommunityImageInfo> uploadImage(@QueryMap Map<String, String> params, @Body RequestBody body);

    /** the categories of community events */
    @GET("community?method=getActivityCategories")
    Flowable<RespActCategory> getActCategories(@QueryMap Map<String, String> params);

    /** a page of community events of a category (0 = all) */
    @GET("community?method=getActivityList")
    Flowable<RespActList> getActivityList(@QueryMap Map<String, String> params, @Query("type") int type,
                                          @Query("keyword") String keyword, @Query("category") int category,
                                          @Query("pointer") double pointer, @Query("id") String id, @Query("size") int size);

    /** one community event's detail (the ticket may be null before the community login) */
    @GET("community?method=getActivityDetail")
    Flowable<RespActDetail> getActDetail(@Query("access_token") String token, @Query("ticket") String ticket,
                                         @Query("id") int id);

    /** signs up for an event (type 1 = pre-sign-up); info holds the filled-in form */
    @GET("community?method=registerActivity")
    Flowable<RespRegisterAct> registerAct(@Query("access_token") String token, @Query("type") int type,
                                          @Query("id") int id, @Query("price_index") long priceIndex,
                                          @QueryMap Map<String, Object> info);

    /** the order of an event sign-up */
    @GET("community?method=getActivityOrder")
    Flowable<RespActOrder> getActOrder(@QueryMap Map<String, String> params, @Query("activity_id") int activityId,
                                       @Query("order_id") long orderId);
}
