/*
 * Holds the API base URL in a static field backed by a preference, so a value set once outlives
 * the process. setHost writes both the field and the preference. getHost reads the field first and
 * falls back to the preference.
 */
package com.quavivio.app.util;

import android.content.Context;

import com.quavivio.app.framework.util.PreferenceUtils;

/**
 * Keeps the API base URL found by the domain lookup (e.g. "https://host/"), in memory and in the
 * preferences, for the request clients to build their URLs from.
 */
public class ApiHostSetter {
    public static final String KEY_API_HOST = "api_base_url";

    private static String sBaseUrl;

    public static void setHost(Context context, String baseUrl) {
        // Null or empty values are dropped, so the last good base URL is kept.
        if (baseUrl == null || baseUrl.length() == 0) {
            return;
        }
        sBaseUrl = baseUrl;
        PreferenceUtils.init(context);
        PreferenceUtils.putString(KEY_API_HOST, baseUrl);
    }

    /**
     * The base URL last set, or the saved one, or null when none was found yet.
     */
    public static String getHost() {
        if (sBaseUrl == null) {
            String saved = PreferenceUtils.getString(KEY_API_HOST, null);
            // An empty saved value leaves the field null, so the next call reads the preference
            // again.
            if (saved != null && saved.length() > 0) {
                sBaseUrl = saved;
            }
        }
        return sBaseUrl;
    }
}
