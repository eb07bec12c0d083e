/*
 * Connects SecurityProvider to a native library that is loaded when the class is first
 * initialised. getSecInfo, decode and hash each pass their inputs through convertCharset. They
 * call one native routine together with the fixed string "3.7.0" and turn the returned bytes into
 * a String with the default charset. Any Throwable from the native side is logged and replaced by
 * an empty string. decode also returns HTML- or JSON-looking text unchanged, and it pauses once on
 * its first call.
 */
package com.quavivio.security;

import android.text.TextUtils;

import com.app.gmstatisticslib.util.SecurityProvider;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Security implements SecurityProvider {

    static {
        System.loadLibrary("cmxsced");
    }

    private static native byte[] DecodeProcess(String str, String str2, String str3);

    private static native byte[] GetSecInfo(String str, String str2, String str3);

    private static native byte[] HashProcess(String str, String str2);

    /**
     * Static, so the one-second pause in decode happens once per loaded class rather than once per
     * instance.
     */
    private static boolean needsStartupDelay = true;

    /**
     * Encodes with the platform default charset, then decodes the bytes as charset. An unsupported
     * charset name raises an IOException subclass, which makes the result "".
     */
    private static String convertCharset(String val, String charset) {
        try {
            return new String(val.getBytes(), charset);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }


    /**
     * True only when the text starts with "<html>" and ends with "</html>" exactly. Leading
     * whitespace or "<HTML>" makes it false.
     */
    private boolean isHtmlPage(String str) {
        return ((TextUtils.isEmpty(str) || !str.startsWith("<html>") || !str.endsWith("</html>")) ? null : 1) != null;
    }

    /**
     * Tries an object first, then an array: "{}" and "[1]" give true, "abc" gives false, and empty
     * input gives false without parsing.
     */
    private boolean isJsonText(String str) {
        boolean z = true;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean z2;
        boolean z3;
        try {
            new JSONObject(str);
            z2 = true;
        } catch (Exception e) {
            z2 = false;
        }
        if (z2) {
            return true;
        }
        try {
            new JSONArray(str);
            z3 = true;
        } catch (Exception e2) {
            z3 = false;
        }
        if (!z2 && !z3) {
            z = false;
        }
        return z;
    }

    @Override
    public String getSecInfo(String cfg, String protocol, String appid) {
        if (TextUtils.isEmpty(cfg) || TextUtils.isEmpty(protocol) || TextUtils.isEmpty("3.7.0")) {
            return "";
        }
        try {
            // A null return from the native call makes the String constructor throw, which the
            // catch turns into "".
            return new String(GetSecInfo(convertCharset(cfg, "UTF-8"), convertCharset(protocol, "UTF-8"), convertCharset("3.7.0", "UTF-8")));
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    @Override
    public String decode(String str, String mId, String str2) {
        if (needsStartupDelay) {
            needsStartupDelay = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Input that is empty, HTML or JSON skips decoding and comes back as it was given.
        if (!(TextUtils.isEmpty(str) || isHtmlPage(str) || isJsonText(str))) {
            // The repeated emptiness check on str is already settled by the outer test, so only an
            // empty mId leads to "" here.
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(mId) || TextUtils.isEmpty("3.7.0")) {
                str = "";
            } else {
                try {
                    str = new String(DecodeProcess(convertCharset(str, "UTF-8"), convertCharset(mId, "UTF-8"), convertCharset("3.7.0", "UTF-8")));
                } catch (Throwable e2) {
                    ThrowableExtension.printStackTrace(e2);
                    str = "";
                }
            }
        }
        return str;
    }

    @Override
    public String hash(String body, String str2, Object obj) {
        // Only body is passed to the native routine; the other two parameters take no part in the
        // result.
        if (TextUtils.isEmpty(body) || TextUtils.isEmpty("3.7.0")) {
            return "";
        }
        try {
            return new String(HashProcess(convertCharset(body, "UTF-8"), convertCharset("3.7.0", "UTF-8")));
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }
}
