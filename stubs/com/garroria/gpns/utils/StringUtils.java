/*
 * Stand-in for the push SDK's com.garroria.gpns.utils.StringUtils (SDK not served): the string and
 * GPS checks the app borrows from it.
 */
package com.garroria.gpns.utils;

import android.content.Context;
import android.location.LocationManager;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
