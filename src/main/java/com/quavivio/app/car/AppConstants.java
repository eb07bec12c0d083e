package com.quavivio.app.car;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.bean.Adver;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * App-wide settings and shared run-time values: the key that encrypts saved passwords, the secret
 * that request signatures include, the visible map area of the monitor page (north-east corner
 * default*, south-west corner mapMin*; the nearby query of the trial account uses them), the ad
 * list, the foreground activity and the home-screen widget's state.
 */
public class AppConstants {
    /** DES key (its first 8 bytes) of the saved passwords. */
    private static final String CIPHER_KEY = "QvCarOnline";
    /** Secret part of the request signature (RequestParams). */
    private static final String API_SECRET = "quavivio-car-app";

    public static final String ACTION_WIDGET_UPDATE = "com.quavivio.app.car.appWidget.action.APPWIDGET_UPDATE";

    public static Activity currentActivity;
    public static ArrayList<Adver> adverList;
    public static BDLocation currentLocation;
    public static boolean isLoggedIn;
    public static boolean deviceListReady;

    // 地图可视区域：右上角与左下角
    public static double defaultLatitude = 40.10;
    public static double defaultLongitude = 116.60;
    public static double mapMinLatitude = 39.70;
    public static double mapMinLongitude = 116.10;

    /** Pause between two steps of a track playback, in milliseconds. */
    public static long requestTimeoutMs = 500;

    // 桌面小部件
    /** Index, in the widget's device list, of the device the widget shows. */
    public static int currentVersionCode = 0;
    public static boolean isCityShown;
    public static boolean isFromWelcome;
    public static boolean isNetworkAvailable = true;

    public static String getCipherKey() {
        return CIPHER_KEY;
    }

    public static String buildIdentifier() {
        return CIPHER_KEY;
    }

    public static String buildSecret() {
        return API_SECRET;
    }

    /**
     * Offset of the phone's time zone from UTC, in seconds.
     */
    public static int getOffsetSeconds() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * Whether the user has placed at least one widget of the given provider on the home screen.
     */
    public static boolean isWidgetAdded(Context context, Class<?> provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return false;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
        return ids != null && ids.length > 0;
    }

    /**
     * Asks the widget to redraw in the given state (the "type" extra WidgetProvider reads).
     */
    public static void sendWidgetUpdate(Context context, int type) {
        Intent intent = new Intent(ACTION_WIDGET_UPDATE);
        intent.setClass(context, WidgetProvider.class);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }
}
