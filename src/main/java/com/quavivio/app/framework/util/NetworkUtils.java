/*
 * Answers whether a network connection and GPS are available by asking the connectivity and
 * location system services. The instance methods only forward to the static ones with
 * `CarOnlineApp.mApp`. The type and availability checks share `activeNetwork`, so a null context
 * or a missing service reads as "no network" rather than failing.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivio.app.car.CarOnlineApp;

/**
 * Network and GPS state. getNetworkType answers 40 for Wi-Fi, 50 for a mobile (or other) network
 * and 0 when there is none. The instance returned by getInstance() asks about the application
 * context.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 40;
    public static final int TYPE_MOBILE = 50;

    /**
     * This is created lazily on the first `getInstance` call. The `synchronized` getter ensures
     * concurrent first calls still create only one instance.
     */
    private static NetworkUtils instance;

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(CarOnlineApp.mApp);
    }

    public boolean isConnected() {
        return isNetworkAvailable(CarOnlineApp.mApp);
    }

    /**
     * A null context or a missing `ConnectivityManager` yields null, which every caller treats the
     * same as a disconnected network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // `TYPE_MOBILE` (50).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /**
     * Unlike the network checks, there is no null guard here, so the context must be non-null.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
