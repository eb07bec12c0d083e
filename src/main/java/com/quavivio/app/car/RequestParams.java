/*
 * Gathers the common parameters sent with HTTP requests: app and device identifiers, token,
 * signature, position and user ticket. getRequestParams collects them into a map, getQueryString
 * turns that map into a URL-encoded query, and getLocationParams builds a smaller map of position
 * and ticket. Values are read afresh on each call from CarOnlineApp, DeviceUtils and preferences;
 * the object itself keeps only the application context and the codec used for signing.
 */
package com.quavivio.app.car;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.crypto.SecretCodec;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Hold request params globally.
 */
public class RequestParams {
    private static RequestParams instance;
    private Context context;
    private SecretCodec cipher;

    /**
     * Takes the application context, which lives as long as the app does, together with the codec
     * that getSignature uses.
     */
    private RequestParams() {
        context = CarOnlineApp.mApp.getApplicationContext();
        cipher = new SecretCodec();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static RequestParams getInstance() {
        if (instance == null) {
            synchronized (RequestParams.class) {
                if (instance == null) {
                    instance = new RequestParams();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道号
     *
     * @return
     */
    public String getChannelId() {
        return CarOnlineApp.channelId(context);
    }

    /**
     * appver参数的值
     *
     * @return
     */
    public String getDeviceId() {
        // Returns the cached app version name, which getRequestParams sends as appver, whatever
        // the method name suggests.
        return DeviceUtils.getCachedVersionNameSafe(context);
    }

    /**
     * 设备唯一识别号
     *
     * @return
     */
    public String getDeviceSerial() {
        return DeviceUtils.getUdid(context);
    }

    /**
     * 语言
     *
     * @return
     */
    public String getLanguage() {
        return MapPreferences.language;
    }

    /**
     * 来源
     *
     * @return
     */
    public String getSource() {
        return "app1.2";
    }

    /**
     * 请求的秒级别时间戳
     *
     * @return
     */
    public long getTimestampSeconds() {
        // Seconds since the epoch; each call reads the clock again.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * app版本名称
     *
     * @return
     */
    public String getAppVersionName() {
        return "3.7.0";
    }

    /**
     * 签名获取
     *
     * @return
     */
    public String getSignature() {
        // Signs the concatenation of timestamp, build secret, device serial and version name. Any
        // Throwable is reported to the crash service and yields an empty signature.
        String sign = "";
        try {
            sign = cipher.signParams(getTimestampSeconds() + AppConstants.buildSecret() + getDeviceSerial() + getAppVersionName(), getAppVersionName(), context);
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
            sign = "";
        }
        return sign;
    }

    public String getSignedDigest() {
        // MD5 hex of a string built like the one in getSignature, except that it ends with the
        // version name from getDeviceId.
        return DeviceUtils.md5HexNullSafe(getTimestampSeconds() + AppConstants.buildSecret() + getDeviceSerial() + getDeviceId());
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getAccessToken() {
        // Empty string when no token is held.
        return CarOnlineApp.sToken != null ? CarOnlineApp.sToken.access_token : "";
    }

    public String getToken() {
        return getAccessToken();
    }

    /** the signed-in account */
    public String getAccount() {
        return CarOnlineApp.sAccount;
    }

    /**
     * 操作系统属性
     *
     * @return
     */
    public String getOsName() {
        return "android";
    }

    /**
     * http请求序号
     *
     * @return
     */
    public long getHttpSeq() {
        return BaseApiClient.nextHttpSeq();
    }

    /**
     * app类型
     *
     * @return
     */
    public String getAppKind() {
        return "goocar";
    }

    /**
     * 焦点纬度
     *
     * @return
     */
    public double getLatitude() {
        // Falls back to CarOnlineApp.adLat when no current location is available; getLongitude
        // does the same with adLng.
        AMapLocation location = CarOnlineApp.getCurrentLocation();
        if (location != null) {
            return location.getLatitude();
        }
        return CarOnlineApp.adLat;
    }

    /**
     * 焦点经度
     *
     * @return
     */
    public double getLongitude() {
        AMapLocation location = CarOnlineApp.getCurrentLocation();
        if (location != null) {
            return location.getLongitude();
        }
        return CarOnlineApp.adLng;
    }

    /**
     * 获取当前的versionCode
     *
     * @return
     */
    public int getVersionCode() {
        // Stays 1 if the package lookup fails.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            ThrowableExtension.printStackTrace(e);
        }
        return versionCode;
    }

    public int getAppId() {
        return 1001;
    }

    /**
     * 用户信息
     *
     * @return
     */
    public CommunityUser getCommunityUser() {
        return CarOnlineApp.getInstance().getCommunityUser();
    }

    /**
     * 获取全部的请求参数
     *
     * @return
     */
    public Map<String, String> getRequestParams() {
        // Everything runs inside one try, so a failure stops filling and returns the entries added
        // so far. For example, a null community user makes getTicket throw, which leaves out
        // ticket, map_type and cn.
        Map<String, String> map = new HashMap<String, String>();
        try {
            long timeStamp = getTimestampSeconds();
            map.put("access_token", getInstance().getAccessToken()); // access_token
            // t and time carry the same second value, while getSignature reads its own timestamp
            // for sign.
            map.put("t", String.valueOf(timeStamp));
            map.put("time", String.valueOf(timeStamp));
            map.put("n", getDeviceSerial()); // 设备唯一识别号
            map.put("sign", getSignature()); // 签名
            map.put("appver", getDeviceId());
            map.put("ver", getAppVersionName()); // app版本名称
            map.put("os", getOsName()); // 操作系统属性
            map.put("access_type", "inner"); // access_type
            map.put("lang", getLanguage()); // 语言
            map.put("source", getSource()); // 来源
            map.put("http_seq", String.valueOf(getHttpSeq())); // http请求序号
            map.put("apptype", getAppKind()); // app类型
            map.put("lat", String.valueOf(getLatitude())); // 焦点纬度
            map.put("lng", String.valueOf(getLongitude())); // 焦点经度
            map.put("vercode", String.valueOf(getVersionCode())); // 当前的code
            map.put("appid", String.valueOf(getAppId()));
            CommunityUser user = getCommunityUser();
            map.put("ticket", user.getTicket()); // 用户信息中的ticket
            map.put("map_type", MapPreferences.mapName); // 地图类型
            map.put("cn", "gm");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return map;
    }

    public Map<String, String> getLocationParams() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            getTimestampSeconds();
            map.put("lat", String.valueOf(getLatitude())); // 焦点纬度
            map.put("lng", String.valueOf(getLongitude())); // 焦点经度
            map.put("ticket", getCommunityUser().getTicket());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return map;
    }

    /**
     * 全部参数的键值对，用于getUrl
     *
     * @return
     */
    public String getQueryString() {
        // Joins URL-encoded key=value pairs with '&'. The order follows HashMap iteration, so it
        // is not fixed.
        Map<String, String> keyValue = getRequestParams();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : keyValue.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CrashReport.postCatchedException(e);
            }
        }
        return builder.toString();
    }

    /**
     * 获取GPNS注册ID
     */
    public synchronized String getGpnsRegId() {
        // Returns null when no id has been stored under that key.
        SharedPreferences sp = CarOnlineApp.mApp.getSharedPreferences("GPNS_REG_ID", Context.MODE_PRIVATE);
        String regId = sp.getString("GPNS_REG_ID", null);
        return regId;
    }
}
