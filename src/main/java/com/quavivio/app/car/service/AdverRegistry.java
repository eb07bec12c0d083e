/*
 * Turns each server API into one blocking HTTP POST and hands back a Result. The typed wrapper
 * methods only pick the api code, the payload type or types, and the name/value pairs. call builds
 * and sends the form, readBody collects the reply, and parse with data turns the JSON envelope
 * into a Result. The host is read from CarOnlineApp's static fields each time call or
 * uploadPicture builds a URL, so requests reach the API host only after the domain lookup has
 * filled those fields. requestApi1023 and requestApi2571 also write app-wide state. The ad
 * download (1513) and the multipart picture upload skip the form path but reuse the timeouts, the
 * copy loop and, for the upload, the JSON parsing; static helpers build links to web pages on the
 * same host.
 */
package com.quavivio.app.car.service;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Adver;
import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.car.bean.Command;
import com.quavivio.app.car.bean.CommunityCommentCount;
import com.quavivio.app.car.bean.CommunityComments;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.car.bean.RespDevInfo;
import com.quavivio.app.car.bean.RespFilterDevInfo;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.log.AppConfigs;
import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunitySections;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.redpacket.util.CreateRedPacketInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The numbered HTTP API: DeviceService's tasks reach it as dbHelper, other classes make their own
 * instance for one synchronous call. Each method sends one request and answers a Result (never
 * null); it must not run on the main thread.
 * <p>
 * Wire format: POST {base}api/{api} with the named parameters form-encoded (UTF-8), where {api} is
 * the request's api code (or, for the few unnumbered calls, the method name). {base} is the API host
 * that the domain lookup answered (CarOnlineApp.sHost / sHttps through BaseApiClient.buildBaseUrl);
 * the domain lookup itself (2280), and every call made before it, goes to DOMAIN_SERVICE. Arrays go as
 * comma-separated values, beans as JSON. The answer is JSON
 * {"status": 1 or an error code, "errcode": int, "error": message for the user, "msg": detail,
 * "data": the payload, "data_try": a second payload}; "data" is parsed into the type that the
 * callers read from Result.mResult, "data_try" into Result.mResultTry. When the server cannot be
 * reached the Result has statusCode -10.
 */
public class AdverRegistry {
    /** the domain lookup service (api 2280) */
    public static final String DOMAIN_SERVICE = "http://dns.tracker.example/";
    /**
     * Used for both the connect and the read timeout of every request. uploadPicture triples only
     * the read timeout (30 s), because the server answers only after the whole file has been
     * received.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Needed only by requestApi1513, which writes the downloaded ad image into this context's
     * private files directory. The form and upload paths never touch it.
     */
    final Context context;
    /**
     * A single Gson instance serves both directions: value() serialises bean parameters into JSON
     * form values, and data() and requestApi1833 parse the "data" and "data_try" payloads into the
     * requested types.
     */
    final Gson gson = new Gson();

    public AdverRegistry(Context context) {
        this.context = context;
    }

    public Result login(String account, String password, String loginType, String uniqueId, String pushType, long time) {
        // time is a long, so value() sends it as plain decimal digits. A null argument, such as a
        // missing pushType, removes that pair from the form entirely; the server sees no parameter
        // rather than an empty one.
        return call("1001", Token.class, null, "account", account, "password", password, "login_type", loginType, "unique_id", uniqueId, "push_type", pushType, "time", time);
    }

    public Result callApi1002(String accessToken, String target, String account) {
        return call("1002", RespDevInfo.class, null, "access_token", accessToken, "target", target, "account", account);
    }

    /**
     * The String[] of imeis is joined with commas before encoding. For example, {"a","b"} becomes
     * "a,b" and goes on the wire as imeis=a%2Cb. Each answer row is parsed into a DeviceState
     * inside an ArrayList.
     */
    public Result callApi1003(String[] imeis, String account, String accessToken, String mapType) {
        return call("1003", new TypeToken<ArrayList<DeviceState>>() {}.getType(), null, "imeis", imeis, "account", account, "access_token", accessToken, "map_type", mapType);
    }

    /**
     * fromTime, toTime and interval are longs and are sent as decimal text. The track comes back
     * as an ArrayList of TrackPoint beans, in the order the JSON array lists them.
     */
    public Result callApi1004(String token, String deviceImei, String deviceToken, long fromTime, long toTime, long interval, String areaCode, int features) {
        return call("1004", new TypeToken<ArrayList<com.quavivio.app.car.bean.TrackPoint>>() {}.getType(), null, "token", token, "device_imei", deviceImei, "device_token", deviceToken, "from_time", fromTime, "to_time", toTime, "interval", interval, "area_code", areaCode, "features", features);
    }

    public Result callApi1005(String target, String account, String accessToken, String mapType) {
        return call("1005", new TypeToken<ArrayList<DeviceState>>() {}.getType(), null, "target", target, "account", account, "access_token", accessToken, "map_type", mapType);
    }

    public Result callApi1006(String accessToken, double lng, double lat, String account, String mapType) {
        return call("1006", String.class, null, "access_token", accessToken, "lng", lng, "lat", lat, "account", account, "map_type", mapType);
    }

    /**
     * A Location is neither a String nor a number nor an array, so value() sends it as
     * "latitude,longitude". For example, lat 22.5 and lng 114.1 give last_location=22.5%2C114.1.
     * With no type given, mResult holds the raw string or the Gson Object tree.
     */
    public Result callApi1007(String deviceImei, String token, String areaCode, Location lastLocation) {
        return call("1007", null, null, "device_imei", deviceImei, "token", token, "area_code", areaCode, "last_location", lastLocation);
    }

    public Result callApi1008(String accessToken, String imei, String account, String mapType, String[] ids) {
        return call("1008", Fence.class, null, "access_token", accessToken, "imei", imei, "account", account, "map_type", mapType, "ids", ids);
    }

    public Result callApi1009(String accessToken, String imei, int bizType, String points, int limit, String account, String mapType) {
        // points is passed as an already formatted String, so it is only URL-encoded here and is
        // not joined or serialised.
        return call("1009", null, null, "access_token", accessToken, "imei", imei, "biz_type", bizType, "points", points, "limit", limit, "account", account, "map_type", mapType);
    }

    public Result callApi1010(String deviceImei, String deviceToken, String token, String areaCode) {
        return call("1010", null, null, "device_imei", deviceImei, "device_token", deviceToken, "token", token, "area_code", areaCode);
    }

    public Result callApi1011(String deviceImei, String deviceToken, String token, int limit, String loginName, String areaCode, long startTime, String param, String endTime) {
        // startTime is a long but endTime is a String, so the two bounds reach the server in
        // whatever form each caller supplies; startTime is formatted as decimal digits.
        return call("1011", null, null, "device_imei", deviceImei, "device_token", deviceToken, "token", token, "limit", limit, "login_name", loginName, "area_code", areaCode, "start_time", startTime, "param", param, "end_time", endTime);
    }

    public Result callApi1012(String accessToken, String account, String devType, String imei) {
        return call("1012", new TypeToken<ArrayList<Command>>() {}.getType(), null, "access_token", accessToken, "account", account, "dev_type", devType, "imei", imei);
    }

    public Result callApi1013(String accessToken, String account, String commandCode, String imei) {
        return call("1013", null, null, "access_token", accessToken, "account", account, "command_code", commandCode, "imei", imei);
    }

    public Result callApi1014(String accessToken, String account, String imei, String commandId, String param) {
        return call("1014", null, null, "access_token", accessToken, "account", account, "imei", imei, "command_id", commandId, "param", param);
    }

    public Result callApi1015(String device, String param, String deviceToken, int bizType, String token, String deviceImei) {
        return call("1015", null, null, "device", device, "param", param, "device_token", deviceToken, "biz_type", bizType, "token", token, "device_imei", deviceImei);
    }

    public Result callApi1016(String deviceImei, String deviceToken, String token, String deviceFeatures, String areaCode) {
        return call("1016", null, null, "device_imei", deviceImei, "device_token", deviceToken, "token", token, "device_features", deviceFeatures, "area_code", areaCode);
    }

    public Result callApi1016WithUniqueId(String jsonStr, String areaCode, String uniqueId) {
        // This goes to the same api code 1016 as callApi1016 but with a different parameter set.
        // The server tells the two apart only by which names are present in the form.
        return call("1016", null, null, "json_str", jsonStr, "area_code", areaCode, "unique_id", uniqueId);
    }

    public Result callApi1017(String deviceImei, String userPhone1, String deviceToken, String token, ArrayList<String> photos, Long power, String msg, String areaCode) {
        // photos is an ArrayList, not a Java array, so value() does not comma-join it. It falls
        // through to Gson and is sent as JSON text, for example ["p1","p2"]. power is a Long; when
        // it is null, the pair is dropped.
        return call("1017", null, null, "device_imei", deviceImei, "user_phone1", userPhone1, "device_token", deviceToken, "token", token, "photos", photos, "power", power, "msg", msg, "area_code", areaCode);
    }

    public Result callApi1018(String areaCode, String rand, String deviceToken) {
        return call("1018", null, null, "area_code", areaCode, "rand", rand, "device_token", deviceToken);
    }

    public Result callApi1019(String areaCode, String deviceImei, String deviceToken, boolean isVerified, int enableState, int type, String enablePwd, boolean isFollow, boolean isMyCar) {
        // Booleans are sent through String.valueOf as "true" or "false", so is_verified=true. Ints
        // go as decimal digits.
        return call("1019", null, null, "area_code", areaCode, "device_imei", deviceImei, "device_token", deviceToken, "is_verified", isVerified, "enable_state", enableState, "type", type, "enable_pwd", enablePwd, "is_follow", isFollow, "is_my_car", isMyCar);
    }

    public Result requestApi1020(String accessToken, String name, String phone, String number, String owner, String tel, String imei, String account, String remark, String deviceremark, int remarkChanged) {
        // remarkChanged is an int flag, so it reaches the server as a number, not as a boolean
        // word.
        return call("1020", null, null, "access_token", accessToken, "name", name, "phone", phone, "number", number, "owner", owner, "tel", tel, "imei", imei, "account", account, "remark", remark, "deviceremark", deviceremark, "remark_changed", remarkChanged);
    }

    public Result callApi1021(String plate, String deviceId, String hardId, String token) {
        return call("1021", null, null, "plate", plate, "device_id", deviceId, "hard_id", hardId, "token", token);
    }

    public Result callApi1022(String plate, String token) {
        return call("1022", Token.class, null, "plate", plate, "token", token);
    }

    /** the token of the trial account, which becomes the app's token */
    public Result callApi1023(String account) {
        // The trial account's Token is written into CarOnlineApp only when the status is 1 and a
        // payload was parsed. On a failed or empty answer the app's current token and account stay
        // untouched, and the caller still receives the Result.
        Result r = call("1023", Token.class, null, "account", account);
        if (r.statusCode == 1 && r.mResult != null) {
            CarOnlineApp.sToken = (Token) r.mResult;
            CarOnlineApp.sAccount = account;
        }
        return r;
    }

    public Result requestApi1024(String accessToken, String phone, String account) {
        return call("1024", null, null, "access_token", accessToken, "phone", phone, "account", account);
    }

    public Result requestApi1025(String accessToken, String phone, String code, String account) {
        return call("1025", null, null, "access_token", accessToken, "phone", phone, "code", code, "account", account);
    }

    public Result requestApi1032(String areaCode) {
        return call("1032", null, null, "area_code", areaCode);
    }

    public Result requestApi1033(String loginName, String device, String memo) {
        return call("1033", null, null, "login_name", loginName, "device", device, "memo", memo);
    }

    public Result callApi1034(double lng1, double lat1, double lng2, double lat2, double lng, double lat, double radius, String accessToken) {
        // Both payloads are typed: "data" becomes a list of DeviceState and "data_try" a list of
        // Device, stored in mResult and mResultTry. The rectangle corners and the centre with
        // radius are all doubles, sent through String.valueOf.
        return call("1034", new TypeToken<ArrayList<DeviceState>>() {}.getType(), new TypeToken<ArrayList<Device>>() {}.getType(), "lng1", lng1, "lat1", lat1, "lng2", lng2, "lat2", lat2, "lng", lng, "lat", lat, "radius", radius, "access_token", accessToken);
    }

    public Result callApi1065(String login, String token) {
        return call("1065", null, null, "login", login, "token", token);
    }

    public Result callApi1066(String openId, String account, String accessToken) {
        return call("1066", null, null, "open_id", openId, "account", account, "access_token", accessToken);
    }

    public Result callApi1067(String login, String token, String areaCode) {
        return call("1067", null, null, "login", login, "token", token, "area_code", areaCode);
    }

    public Result callApi1068(String login, boolean spread, int second, String token, String areaCode) {
        return call("1068", null, null, "login", login, "spread", spread, "second", second, "token", token, "area_code", areaCode);
    }

    public Result callApi1069(String imei, String account, String accessToken, String alarmId) {
        return call("1069", AreaFence.class, null, "imei", imei, "account", account, "access_token", accessToken, "alarm_id", alarmId);
    }

    public Result requestApi1070(String device, boolean isFollow, String token, String auid, String areaCode) {
        return call("1070", null, null, "device", device, "is_follow", isFollow, "token", token, "auid", auid, "area_code", areaCode);
    }

    public Result requestApi1071(String device, String token, boolean enable, String auid, String areaCode) {
        return call("1071", null, null, "device", device, "token", token, "enable", enable, "auid", auid, "area_code", areaCode);
    }

    public Result requestApi1072(String token, String device, String code, String pwd) {
        return call("1072", null, null, "token", token, "device", device, "code", code, "pwd", pwd);
    }

    public Result requestApi1073(String accessToken) {
        // The payload class is looked up by name at run time through type(). If it cannot be
        // loaded, mResult holds a Gson JsonElement tree instead of the bean.
        return call("1073", type("com.quavivio.app.car.bean.AuthPages"), null, "access_token", accessToken);
    }

    public Result requestApi1084(String account, String channelId, String accessToken) {
        return call("1084", null, null, "account", account, "channel_id", channelId, "access_token", accessToken);
    }

    public Result requestApi1256(double lat, double lon, long timestamp, String areaCode) {
        return call("1256", null, null, "lat", lat, "lon", lon, "timestamp", timestamp, "area_code", areaCode);
    }

    public Result requestApi1512(int carId, int type, double lat, double lon, String platename, String areaCode) {
        return call("1512", null, null, "car_id", carId, "type", type, "lat", lat, "lon", lon, "platename", platename, "area_code", areaCode);
    }

    public Result requestApi1514(int adverId, int cityCode, double lat, double lng, String source, String platform, int type) {
        return call("1514", null, null, "adver_id", adverId, "city_code", cityCode, "lat", lat, "lng", lng, "source", source, "platform", platform, "type", type);
    }

    public Result requestApi1768(String accessToken, String channelId, String account) {
        return call("1768", null, null, "access_token", accessToken, "channel_id", channelId, "account", account);
    }

    public Result requestApi1817(String token, String carid, String smsProtocol, String areaCode) {
        return call("1817", null, null, "token", token, "carid", carid, "sms_protocol", smsProtocol, "area_code", areaCode);
    }

    public Result requestApi1818(String target, String account, String accessToken, String mapType) {
        return call("1818", RespFilterDevInfo.class, null, "target", target, "account", account, "access_token", accessToken, "map_type", mapType);
    }

    public Result requestApi1819(String imei, String account, String accessToken, String mapType) {
        return call("1819", DeviceState.class, null, "imei", imei, "account", account, "access_token", accessToken, "map_type", mapType);
    }

    public Result requestApi1833(String target, String account, String accessToken, String mapType, String keyword, int page) {
        // "data" is first kept as a raw JsonObject so that its two arrays can be typed separately
        // below.
        Result result = call("1833", JsonObject.class, null, "target", target, "account", account, "access_token", accessToken, "map_type", mapType, "keyword", keyword, "page", page);
        // CarListFragment reads "devices" and "states" as lists of its beans
        if (result.mResult != null) {
            // mResult is swapped for a HashMap whenever a payload exists, whatever the status. If
            // "devices" or "states" is absent, data.get returns null, Gson gives null for it, and
            // the map holds a null list under that key.
            JsonObject data = (JsonObject) result.mResult;
            HashMap<String, Object> r = new HashMap<String, Object>();
            r.put("devices", gson.fromJson(data.get("devices"), new TypeToken<ArrayList<Device>>() {}.getType()));
            r.put("states", gson.fromJson(data.get("states"), new TypeToken<ArrayList<DeviceState>>() {}.getType()));
            result.mResult = r;
        }
        return result;
    }

    public Result callApi1851(String token, String plate, String areaCode) {
        return call("1851", null, null, "token", token, "plate", plate, "area_code", areaCode);
    }

    public Result requestApi2024() {
        // No parameters are passed, so the POST body is empty; Content-Length 0 is still set by
        // the fixed-length mode.
        return call("2024", type("com.quavivio.app.car.update.GarroriaUpdateInfo"), null);
    }

    public Result requestApi2280(String key) {
        // This is the one numbered call that baseUrl always sends to DOMAIN_SERVICE, even after a
        // host is known, so the lookup itself never depends on its own previous answer.
        return call("2280", DomainAdd.class, null, "key", key);
    }

    public Result requestApi2281(String packageName, String channel, int version) {
        return call("2281", null, null, "package_name", packageName, "channel", channel, "version", version);
    }

    public Result requestApi2282(LogUploadInfo info) {
        // The LogUploadInfo bean is not a String, a number, an array or a Location, so it travels
        // as one JSON-encoded form value named info.
        return call("2282", null, null, "info", info);
    }

    public Result requestApi2283(LogUploadInfo info) {
        return call("2283", AppConfigs.class, null, "info", info);
    }

    public Result requestApi2284(String areaCode) {
        return call("2284", null, null, "area_code", areaCode);
    }

    public Result requestApi2536(String ticket) {
        return call("2536", CommunityCommentCount.class, null, "ticket", ticket);
    }

    public Result requestApi2537(HashMap<String, Object> parms) {
        // The whole map is serialised by Gson into one JSON object under the single name "parms".
        // Its entries are not spread out as separate form fields.
        return call("2537", null, null, "parms", parms);
    }

    public Result requestApi2538(String ticket, String channelId) {
        return call("2538", null, null, "ticket", ticket, "channel_id", channelId);
    }

    public Result requestApi2539(String token, long distributionId, String mobile, String areaCode) {
        return call("2539", null, null, "token", token, "distribution_id", distributionId, "mobile", mobile, "area_code", areaCode);
    }

    public Result requestApi2540(String token, String idCardNo, String realName, int bikeType, String plate) {
        return call("2540", null, null, "token", token, "id_card_no", idCardNo, "real_name", realName, "bike_type", bikeType, "plate", plate);
    }

    public Result requestApi2541(String ticket, double start, double before, long limit, int type) {
        // start and before are doubles, and String.valueOf switches to exponent form at 10^7 and
        // above. For example, 1.7E9 is sent as "1.7E9", not "1700000000".
        return call("2541", CommunityComments.class, null, "ticket", ticket, "start", start, "before", before, "limit", limit, "type", type);
    }

    public Result requestApi2542(String ticket, String city, String topicId, double offset, String tag, long limit) {
        return call("2542", type("com.quavivio.app.car.bean.CommunityUsers"), null, "ticket", ticket, "city", city, "topic_id", topicId, "offset", offset, "tag", tag, "limit", limit);
    }

    public Result requestApi2543(String token, String realName, String agentId, long launchDate, String idCardNo, String mobile, int bikeType, int areaCode, int toLaunch, long distributionId) {
        return call("2543", null, null, "token", token, "real_name", realName, "agent_id", agentId, "launch_date", launchDate, "id_card_no", idCardNo, "mobile", mobile, "bike_type", bikeType, "area_code", areaCode, "to_launch", toLaunch, "distribution_id", distributionId);
    }

    public Result requestApi2544(String token, String agentId, String filterAgentId, String mobile, String eid, String plate, String strictMode, String areaCode) {
        return call("2544", null, null, "token", token, "agent_id", agentId, "filter_agent_id", filterAgentId, "mobile", mobile, "eid", eid, "plate", plate, "strict_mode", strictMode, "area_code", areaCode);
    }

    public Result requestApi2545(String token, String toLaunch, String toVoid, String toUpdateAgentId, String areaCode, String toConcat) {
        return call("2545", null, null, "token", token, "to_launch", toLaunch, "to_void", toVoid, "to_update_agent_id", toUpdateAgentId, "area_code", areaCode, "to_concat", toConcat);
    }

    public Result requestApi2552(String mobile, String agentId, String batchNo) {
        return call("2552", null, null, "mobile", mobile, "agent_id", agentId, "batch_no", batchNo);
    }

    public Result requestApi2553(String activity, String mobile, String code, String imei, String password, long id) {
        return call("2553", null, null, "activity", activity, "mobile", mobile, "code", code, "imei", imei, "password", password, "id", id);
    }

    public Result requestApi2554(String activity, String mobile, String code, String imei, String password, long id) {
        return call("2554", null, null, "activity", activity, "mobile", mobile, "code", code, "imei", imei, "password", password, "id", id);
    }

    public Result requestApi2555(String invCode, String plate, String userPhone, String tracker, String imsi, long id) {
        return call("2555", null, null, "inv_code", invCode, "plate", plate, "user_phone", userPhone, "tracker", tracker, "imsi", imsi, "id", id);
    }

    public Result requestApi2556(String activity, String invCode, String phoneNo, double invDate, String onlyValidCar, int orderby, long id, String[] phones) {
        // The phones String[] is comma-joined. invDate is a double, formatted with String.valueOf
        // like the other doubles.
        return call("2556", null, null, "activity", activity, "inv_code", invCode, "phone_no", phoneNo, "inv_date", invDate, "only_valid_car", onlyValidCar, "orderby", orderby, "id", id, "phones", phones);
    }

    public Result requestApi2557(String ticket, String citycode, double offset, String tag, long limit) {
        return call("2557", CommunitySections.class, null, "ticket", ticket, "citycode", citycode, "offset", offset, "tag", tag, "limit", limit);
    }

    public Result requestApi2558(String token, String phone, String token2) {
        return call("2558", null, null, "token", token, "phone", phone, "token2", token2);
    }

    /** the community avatar: ticket, local path, file name; uploaded like a topic picture */
    public Result requestApi2559(String ticket, String path, String fileName) {
        // fileName fills the multipart "tag" field of the picture upload. The avatar therefore
        // goes to api/uploadPicture, not to an api named 2559.
        return uploadPicture(ticket, path, fileName);
    }

    public Result requestApi2560(String invCode, String plate, String userPhone, String tracker, String imsi, long uid) {
        return call("2560", null, null, "inv_code", invCode, "plate", plate, "user_phone", userPhone, "tracker", tracker, "imsi", imsi, "uid", uid);
    }

    public Result requestApi2561(String activity, int begin) {
        return call("2561", null, null, "activity", activity, "begin", begin);
    }

    public Result requestApi2568(String token, int type, int vol, long timeStart, String inst, String instCard, String instMobile, String bank, String bankNo, double longit, double latit) {
        return call("2568", null, null, "token", token, "type", type, "vol", vol, "time_start", timeStart, "inst", inst, "inst_card", instCard, "inst_mobile", instMobile, "bank", bank, "bank_no", bankNo, "longit", longit, "latit", latit);
    }

    public Result requestApi2569(String act, int sig) {
        return call("2569", null, null, "act", act, "sig", sig);
    }

    public Result requestApi2570(int width, int height, double lat, double lng, String code) {
        // The ad list comes back as an ArrayList of Adver beans.
        return call("2570", new TypeToken<ArrayList<Adver>>() {}.getType(), null, "width", width, "height", height, "lat", lat, "lng", lng, "code", code);
    }

    public Result requestApi2571(String accessToken, String channelId, String account) {
        // The payload is parsed straight into CommunityUser, so its type is known when it is
        // stored below.
        Result result = call("2571", CommunityUser.class, null, "access_token", accessToken, "channel_id", channelId, "account", account);
        // the account's community user (ticket, WeChat binding) is the app's from now on: its callers read it next
        if (result != null && result.success && result.mResult instanceof CommunityUser) {
            com.quavivio.app.car.CarOnlineApp.setCommunityUser((CommunityUser) result.mResult);
        }
        return result;
    }

    public Result requestApi2572(String activity, String areaCode) {
        return call("2572", null, null, "activity", activity, "area_code", areaCode);
    }

    public Result requestApi2573(String name, String code, int type) {
        return call("2573", CommunityUser.class, null, "name", name, "code", code, "type", type);
    }

    public Result requestApi2574(String areaCode, String img) {
        return call("2574", null, null, "area_code", areaCode, "img", img);
    }

    public Result callApi2575(String token, String activity, long invitation, String inviteCode, String methods, String areaCode) {
        return call("2575", null, null, "token", token, "activity", activity, "invitation", invitation, "invite_code", inviteCode, "methods", methods, "area_code", areaCode);
    }

    public Result callApi2576(String token, String activity, long invitation, String inviteCode, int begin, int limit, String reveal, String strictly, String areaCode) {
        return call("2576", null, null, "token", token, "activity", activity, "invitation", invitation, "invite_code", inviteCode, "begin", begin, "limit", limit, "reveal", reveal, "strictly", strictly, "area_code", areaCode);
    }

    public Result requestApi2577() {
        return call("2577", String.class, null);
    }

    public Result requestApi2584(String phone, String randId) {
        return call("2584", null, null, "phone", phone, "rand_id", randId);
    }

    public Result requestApi2585(String accessToken, String ticket, String channelId, String phone, String code, boolean replace) {
        return call("2585", null, null, "access_token", accessToken, "ticket", ticket, "channel_id", channelId, "phone", phone, "code", code, "replace", replace);
    }

    public Result requestApi2586(String accessToken, String ticket, String phone, String code) {
        return call("2586", null, null, "access_token", accessToken, "ticket", ticket, "phone", phone, "code", code);
    }

    public Result requestApi2587(String areaCode) {
        return call("2587", null, null, "area_code", areaCode);
    }

    public Result requestApi2588(int what, String accessToken, CreateRedPacketInfo info) {
        // Only access_token and info reach the server. The info bean is sent as JSON.
        return call("2588", null, null, "access_token", accessToken, "info", info);
    }

    public Result requestApi2590(int what, String accessToken, String redpacketId, String source, String lat, String lng) {
        // lat and lng are Strings here, so callers pass them already formatted; a null one is left
        // out of the form.
        return call("2590", com.quavivio.app.redpacket.util.RedPacketInfo.class, null, "access_token", accessToken, "redpacket_id", redpacketId, "source", source, "lat", lat, "lng", lng);
    }

    public Result requestApi2591(int what, String token, int payId) {
        return call("2591", null, null, "token", token, "pay_id", payId);
    }

    public Result requestApi2592(int what, String accessToken, String redpacketId, double pointer, int limit, String min, String max, String wish, int allocNum) {
        return call("2592", type("com.quavivio.app.redpacket.util.RedPacketInfo"), null, "access_token", accessToken, "redpacket_id", redpacketId, "pointer", pointer, "limit", limit, "min", min, "max", max, "wish", wish, "alloc_num", allocNum);
    }

    public Result requestApi2601(int what, String token) {
        return call("2601", null, null, "token", token);
    }

    public Result requestApi2602(int what, String ticket, String wxid, long amount) {
        return call("2602", Error.class, null, "ticket", ticket, "wxid", wxid, "amount", amount);
    }

    public Result requestApi2603(int what, String token, int pageSize) {
        return call("2603", null, null, "token", token, "page_size", pageSize);
    }

    public Result requestApi2605(int what, String token, long propId, int propType, int count) {
        return call("2605", null, null, "token", token, "prop_id", propId, "prop_type", propType, "count", count);
    }

    public Result requestApi2606(int what, String token, long locId) {
        return call("2606", type("com.quavivio.app.pay.OrderStatusRsp"), null, "token", token, "loc_id", locId);
    }

    public Result requestApi2607(int what, int taskType, long taskId) {
        return call("2607", null, null, "task_type", taskType, "task_id", taskId);
    }

    public Result requestApi2608(int what, int taskId, long from, int pageNo, int pageSize) {
        return call("2608", null, null, "task_id", taskId, "from", from, "page_no", pageNo, "page_size", pageSize);
    }

    public Result requestApi2609(int what, String ticket, double pointer, String id, long limit) {
        return call("2609", type("com.quavivio.app.car.bean.MyActivities"), null, "ticket", ticket, "pointer", pointer, "id", id, "limit", limit);
    }

    public Result requestApi2616(int what, String token, int userId, long taskId, String preferParam) {
        return call("2616", null, null, "token", token, "user_id", userId, "task_id", taskId, "prefer_param", preferParam);
    }

    public Result requestApi2619(int what, String token, String carNo, String carPass, String imei) {
        return call("2619", null, null, "token", token, "car_no", carNo, "car_pass", carPass, "imei", imei);
    }

    public Result requestApi2620(int what, String token, String preferParam) {
        return call("2620", null, null, "token", token, "prefer_param", preferParam);
    }

    public Result callApi2621(int what, String token, String imsi, double taskId, double devId, int rangeType) {
        return call("2621", null, null, "token", token, "imsi", imsi, "task_id", taskId, "dev_id", devId, "range_type", rangeType);
    }

    public Result callApi2622(int what) {
        return call("2622", type("com.quavivio.app.car.bean.PushAdv"), null);
    }

    public Result callApi2623(String token, String activity, long invitation, String inviteCode, String methods, String areaCode) {
        return call("2623", null, null, "token", token, "activity", activity, "invitation", invitation, "invite_code", inviteCode, "methods", methods, "area_code", areaCode);
    }

    public Result callApi2624(String accessToken) {
        return call("2624", String.class, null, "access_token", accessToken);
    }

    /** 1513: downloads an ad image into the app's files under fileName. */
    public Result requestApi1513(String url, String fileName) {
        // This method builds its own Result and never goes through parse. Its statusCode can
        // therefore hold an HTTP code as well as the -1, -10 and 1 values set below.
        Result result = new Result();
        HttpURLConnection conn = null;
        try {
            // The given url is passed through BaseApiClient.redirect before connecting. It is a
            // plain GET, the default method, with no form body.
            conn = (HttpURLConnection) new URL(BaseApiClient.redirect(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // A non-200 answer, for example 404, becomes the statusCode as it stands, and nothing
            // is written to disk.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.statusCode = conn.getResponseCode();
                return result;
            }
            // The bytes are written under fileName + ".tmp" first, so an interrupted copy never
            // leaves a partial image under the final name.
            File tmp = context.getFileStreamPath(fileName + ".tmp");
            InputStream in = conn.getInputStream();
            // openFileOutput takes a bare name, so the temp file's name rather than its full path
            // is passed. MODE_PRIVATE truncates any earlier .tmp file left by a failed attempt.
            OutputStream out = context.openFileOutput(tmp.getName(), Context.MODE_PRIVATE);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            // Renaming moves the finished file into place; when the rename fails, the download is
            // reported as -1.
            if (!tmp.renameTo(context.getFileStreamPath(fileName))) {
                result.statusCode = -1;
                return result;
            }
            result.statusCode = 1;
            result.success = true;
            // mResult is the bare file name, not a path; callers resolve it against the app's
            // files directory.
            result.mResult = fileName;
        } catch (IOException e) {
            result.statusCode = -10;
            result.errorMessage = e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /** reports the push channel of this device */
    public Result reportChannel(String deviceId, String channelId) {
        return call("reportChannel", null, null, "device_id", deviceId, "channel_id", channelId);
    }

    public Result switchUser(String curr, String old, String newCurr) {
        return call("switchUser", null, null, "curr", curr, "old", old, "new_curr", newCurr);
    }

    /** a community picture (multipart field "file"); mResult is the stored picture's CommunityImageInfo */
    public Result uploadPicture(String ticket, String path, String tag) {
        Result result = new Result();
        // The boundary carries the current time in milliseconds, which keeps it distinct between
        // uploads. A part holding the exact same text would still break the framing.
        String boundary = "----quavivio" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // The URL is built on apiBase through baseUrl, because "uploadPicture" is not 2280.
            // Before the domain lookup the upload therefore goes to DOMAIN_SERVICE.
            conn = (HttpURLConnection) new URL(baseUrl("uploadPicture") + "api/uploadPicture").openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS * 3);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // The two text parts and the file part header are assembled in one buffer. A null
            // ticket or tag is sent as an empty part rather than left out, unlike in call.
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"ticket\"\r\n\r\n")
                    .append(ticket == null ? "" : ticket).append("\r\n");
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"tag\"\r\n\r\n")
                    .append(tag == null ? "" : tag).append("\r\n");
            // Only the last path segment is sent as filename, for example "a.jpg" for
            // /sdcard/x/a.jpg. The content type is fixed to application/octet-stream.
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(new File(path).getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            // The headers are encoded as UTF-8 and written before the file bytes, which are
            // streamed raw right after them.
            out.write(head.toString().getBytes("UTF-8"));
            InputStream in = new FileInputStream(path);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The final boundary ends with "--", which closes the multipart body. Closing the
            // stream completes the request before the answer is read.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // The reply goes through the same envelope parsing as form calls, with the payload
            // typed as CommunityImageInfo.
            return parse(readBody(conn), CommunityImageInfo.class, null);
        } catch (Exception e) {
            result.statusCode = -10;
            result.errorMessage = e.getMessage();
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** posts a community topic; mResult is the new topic's id */
    public Result addTopic(String ticket, String pid, String sid, String toid, String citycode, String content,
                           String pics, String redpacketId) {
        // pics is sent as one prepared String; nulls among pid, sid, toid or redpacketId remove
        // those pairs.
        return call("addTopic", String.class, null, "ticket", ticket, "pid", pid, "sid", sid, "toid", toid,
                "citycode", citycode, "content", content, "pics", pics, "redpacket_id", redpacketId);
    }

    public Result openRedPacket(int what, String token, String redpacketId) {
        // The null source, lat and lng are dropped by call, so the server receives only
        // access_token and redpacket_id.
        return requestApi2590(what, token, redpacketId, null, null, null);
    }

    /** one red packet with its allocations (from readpos, size of them) at the user's spot */
    public Result requestRedPacket(int what, String token, String redpacketId, double readpos, int size, String source,
                                   String lat, String lng, int direction) {
        // readpos is a double and so goes through String.valueOf, which gives for example "0.0"
        // for a first page. direction is sent as an int.
        return call("requestRedPacket", com.quavivio.app.redpacket.util.RedPacketInfo.class, null, "access_token", token,
                "redpacket_id", redpacketId, "readpos", readpos, "size", size, "source", source, "lat", lat, "lng", lng,
                "direction", direction);
    }

    public Result requestOrderStatus(int what, String payToken, long orderId) {
        // The numeric id is converted to its decimal text, for example 42 becomes "42", and both
        // overloads then send the same request.
        return requestOrderStatus(what, payToken, String.valueOf(orderId));
    }

    public Result requestOrderStatus(int what, String payToken, String orderId) {
        // This is an unnumbered call: the path is api/orderStatus, and the order status bean is
        // resolved by name through type().
        return call("orderStatus", type("com.quavivio.app.pay.OrderStatusRsp"), null, "pay_token", payToken, "order_id", orderId);
    }

    /** the H5 device command page of one device, on the API host */
    public static String buildCommandUrl(String imei, String name, String devType, String offline, String account,
                                         String token, String version) {
        // Every query value is form-encoded and nulls become empty strings. For example, name "My
        // car" becomes name=My+car and a null version gives version=.
        return apiBase() + "wx/command.shtml?imei=" + encode(imei) + "&name=" + encode(name) + "&devtype="
                + encode(devType) + "&offline=" + encode(offline) + "&account=" + encode(account)
                + "&access_token=" + encode(token) + "&version=" + encode(version);
    }

    /** the traffic-violation query page */
    public static String getWeiZhangUrl() {
        return apiBase() + "wx/weizhang.html";
    }

    /** the new-user guide page */
    public static String getIndicationUrl() {
        return apiBase() + "wx/indication.html";
    }

    /** the API host of the domain lookup, or the domain service before the lookup */
    static String apiBase() {
        // A null or empty host means the domain lookup has not filled it yet. In that case both
        // page links and API calls use the redirected domain service address.
        if (CarOnlineApp.sHost == null || CarOnlineApp.sHost.length() == 0) {
            return BaseApiClient.redirect(DOMAIN_SERVICE);
        }
        return BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost);
    }

    String baseUrl(String api) {
        // Only the api code "2280" is pinned to the domain service; every other code follows the
        // current host.
        return "2280".equals(api) ? BaseApiClient.redirect(DOMAIN_SERVICE) : apiBase();
    }

    /** a bean class that the callers cast to, by name; the raw JSON when it is not in the build */
    static Type type(String className) {
        // Loading by name lets a payload class be referenced without a compile-time import.
        // Class.forName also initialises the class the first time it is found.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // JsonElement makes Gson return the parsed JSON tree unchanged, so the answer is still
            // readable without the bean.
            return JsonElement.class;
        }
    }

    /** The one request helper: params are name, value pairs. */
    Result call(String api, Type type, Type tryType, Object... params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Parameters are read in name/value pairs. A trailing name without a value is ignored:
            // with three varargs, only the first pair is sent.
            for (int i = 0; i + 1 < params.length; i += 2) {
                // A null value removes the whole pair, and the '&' separator is written only
                // between pairs that survive, so the body never starts or ends with '&'.
                if (params[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names are appended without encoding; only the value passes through value() and
                // then URL encoding.
                form.append(params[i]).append('=').append(encode(value(params[i + 1])));
            }
            // The body is fully built before the connection opens, so its byte length is known for
            // the fixed-length mode.
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(baseUrl(api) + "api/" + api).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming sends Content-Length up front. Writing a different number of
            // bytes than body.length would make the connection throw.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // readBody also reads the error stream of 4xx and 5xx answers, so a JSON error body is
            // still parsed into status and message.
            return parse(readBody(conn), type, tryType);
        } catch (Exception e) {
            Result result = new Result();
            result.statusCode = -10;
            result.errorMessage = e.getMessage();
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    Result parse(String json, Type type, Type tryType) {
        Result result = new Result();
        // An empty body parses as JsonNull, and getAsJsonObject then throws. In call and
        // uploadPicture that becomes the -10 Result.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        // A missing "status" gives -1. success is true only for exactly 1, so any error code or a
        // missing status counts as failure.
        result.statusCode = o.has("status") ? o.get("status").getAsInt() : -1;
        result.success = result.statusCode == 1;
        // A missing or null errcode reads as 0, so a 0 does not tell whether the server sent it.
        result.errcode = o.has("errcode") && !o.get("errcode").isJsonNull() ? o.get("errcode").getAsInt() : 0;
        result.errorMessage = string(o, "error");
        result.msg = string(o, "msg");
        result.apppay_enable = string(o, "apppay_enable");
        // Each payload is typed on its own: an absent or null "data" or "data_try" gives null
        // without failing the parse.
        result.mResult = data(o.get("data"), type);
        result.mResultTry = data(o.get("data_try"), tryType);
        return result;
    }

    private Object data(JsonElement data, Type type) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == null) {
            // With no type, a primitive becomes its string (5 becomes "5"). Objects and arrays
            // become Gson's generic maps and lists, with numbers as Double.
            return data.isJsonPrimitive() ? data.getAsString() : gson.fromJson(data, Object.class);
        }
        // When a String is requested but the payload is an object or array, its JSON text is
        // returned instead of failing.
        if (type == String.class && !data.isJsonPrimitive()) {
            return data.toString();
        }
        return gson.fromJson(data, type);
    }

    private static String string(JsonObject o, String name) {
        // Absent and JSON null both give null, so callers cannot tell them apart.
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private String value(Object v) {
        // Strings, numbers and booleans use String.valueOf. For example, the Long 15 gives "15"
        // and the double 0.5 gives "0.5".
        if (v instanceof String || v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        // Arrays are read through reflection, so primitive arrays join too: int[]{1,2} gives
        // "1,2". An empty array gives "", and a null element prints as "null".
        if (v.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Array.getLength(v); i++) {
                sb.append(i > 0 ? "," : "").append(Array.get(v, i));
            }
            return sb.toString();
        }
        // A Location is sent as "latitude,longitude". Any other object, lists and maps included,
        // falls through to Gson JSON.
        if (v instanceof Location) {
            return ((Location) v).getLatitude() + "," + ((Location) v).getLongitude();
        }
        return gson.toJson(v);
    }

    private static String encode(String s) {
        try {
            // URLEncoder uses form encoding: a space becomes '+' and a comma becomes %2C. A null
            // value is encoded as an empty string.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        // For codes of 400 and above the error stream is read. It can be null, which leaves the
        // body empty; parse then fails and the call becomes -10.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try {
                copy(in, bytes);
            } finally {
                in.close();
            }
        }
        // The reply bytes are decoded as UTF-8, whatever charset the response headers declare.
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop. The 8192-byte buffer is never
        // empty, so a 0 return does not occur here.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
