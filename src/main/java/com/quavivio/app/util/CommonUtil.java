/*
 * Reads the Android ID from the secure settings through the app instance. A null value, or any
 * exception such as an unset app instance, becomes an empty string.
 */
package com.quavivio.app.util;

import android.provider.Settings;

import com.quavivio.app.car.CarOnlineApp;

/**
 * Device facts reported to the push and ad servers.
 */
public class CommonUtil {

    /** the phone's Android id ("" when it can't be read) */
    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(CarOnlineApp.mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
