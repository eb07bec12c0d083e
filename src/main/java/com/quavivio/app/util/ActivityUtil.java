/*
 * Navigation helpers that land on TabActionActivity and finish the calling screen, differing only
 * in their flags. The class also URL-encodes a whole parameter string as one value.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.activity.TabActionActivity;

/**
 * Ways into the main tabs (TabActionActivity) from a screen outside them, e.g. once a login gate
 * (renew, login-device fee) has been passed.
 */
public class ActivityUtil {

    /** back to the main tabs, closing the screens above them */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, TabActionActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a tab screen already in the task, handing it the intent
        // instead of recreating it, and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** into the main tabs after a login, closing this screen */
    public static void enterMain(Activity activity) {
        Intent intent = new Intent(activity, TabActionActivity.class);
        // CLEAR_TASK empties the whole task, so going back from the tabs leaves the app instead of
        // returning to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** a whole query string as one URL-encoded value */
    public static String encodeParams(String params) {
        try {
            // Encodes the separators too, so "a=1&b=2" becomes "a%3D1%26b%3D2". UTF-8 is always
            // supported, so the fallback returning the raw text is not reached in practice.
            return java.net.URLEncoder.encode(params, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return params;
        }
    }
}
