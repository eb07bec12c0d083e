// Stands in for com.cmic.gen.sdk.auth.GenAuthnHelper (China Mobile one-click login SDK, vendor jar, not
// served): the carrier's number is the SIM's own (TelephonyManager.getLine1Number, which the host
// sets). With one, the prefetch answers 103000 with the number's operator, and loginAuth / mobileAuth
// a fresh token for it, which the server asks this class for (numberOf, once); with none, every call
// answers "no token" (resultCode 200010). Answers come on the main thread; no authorisation page opens.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GenAuthnHelper {

    static final int CODE_NO_NUMBER = 200010;
    static final String DESC_NO_NUMBER = "无法获取本机号码，请使用验证码登录";

    private static GenAuthnHelper instance;
    /** the tokens issued and not yet asked for, with their numbers */
    private static final Map<String, String> issued = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    private GenAuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GenAuthnHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** the number that token was issued for, or null for a token that this SDK did not issue (a token serves once) */
    public static String numberOf(String token) {
        return token == null ? null : issued.remove(token);
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        String number = number();
        answer(listener, requestCode, number == null ? null : "operatorType", number == null ? null : operatorOf(number));
    }

    /**
     * This answers exactly as loginAuth does; in the SDK, mobileAuth is the number check that gets
     * a token without showing the login page.
     */
    public void mobileAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        loginAuth(appId, appKey, listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        String number = number();
        String token = UUID.randomUUID().toString();
        if (number != null) {
            issued.put(token, number);
        }
        answer(listener, requestCode, number == null ? null : "token", token);
    }

    /** the SIM's number without its country code, or null when the device has none */
    private String number() {
        String n = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        return n == null || n.isEmpty() ? null : n.replaceFirst("^\\+?86", "");
    }

    /** the operator that the number's first three digits belong to */
    static String operatorOf(String number) {
        String head = number.substring(0, Math.min(3, number.length()));
        return "130 131 132 145 155 156 166 175 176 185 186".contains(head) ? "中国联通"
                : "133 149 153 173 177 180 181 189 191 199".contains(head) ? "中国电信" : "中国移动";
    }

    /**
     * The config is ignored here, unlike the SDK, which applies it to the authorisation page that
     * loginAuth opens.
     */
    public void setAuthThemeConfig(GenAuthThemeConfig config) {
    }

    public void deleteAuthThemeConfig() {
    }

    /**
     * The listener is never called here; the SDK calls it when its authorisation page opens.
     */
    public void setPageInListener(GenLoginPageInListener listener) {
    }

    /**
     * This does nothing here; the SDK closes its open authorisation page.
     */
    public void quitAuthActivity() {
    }

    /** 103000 with key's value, or "no token" when key is null */
    private void answer(final GenTokenListener listener, final int requestCode, String key, String value) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", key == null ? String.valueOf(CODE_NO_NUMBER) : "103000");
            result.put(key == null ? "desc" : key, key == null ? DESC_NO_NUMBER : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(requestCode, result);
            }
        });
    }
}
