/*
 * Static helpers around the logged-in account held in CarOnlineApp's static fields. clear empties
 * the device repository and removes the saved token preference. It also resets sToken and the
 * logged-in flag. getCachedToken works the other way, lazily rebuilding sToken from the
 * preferences, and getLonLats picks the point for a nearby query.
 */
package com.quavivio.app.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.framework.util.PreferenceUtils;

/**
 * Logout clean-up and the cached login: clear() drops the account's devices and the saved token;
 * getCachedToken() gives back the token of the last login (restored from the preferences "TOKEN"
 * and "ACCOUNT" when the process started anew).
 */
public class AccountCleaner {

    public static void clear(Context context) {
        DeviceRepository.getInstance().clearAll();
        // Initialised before the remove so the preference store is ready even when clear is the
        // first use of it in this process.
        PreferenceUtils.init(context);
        PreferenceUtils.remove("TOKEN");
        // Nulling sToken makes the next getCachedToken rebuild from the preferences. TOKEN is gone
        // by then, so the access token comes back empty.
        CarOnlineApp.sToken = null;
        AppConstants.isLoggedIn = false;
    }

    /**
     * The current token; when none is set, one rebuilt from the saved login becomes current
     * (empty fields when nothing was saved).
     */
    public static Token getCachedToken() {
        if (CarOnlineApp.sToken == null) {
            Token token = new Token();
            token.access_token = PreferenceUtils.getString("TOKEN", "");
            String account = PreferenceUtils.getString("ACCOUNT", "");
            // An empty saved account leaves token.account unset and takes the name from whatever
            // sAccount holds in memory.
            if (account != null && account.length() > 0) {
                token.account = account;
                token.name = account;
                CarOnlineApp.sAccount = account;
                CarOnlineApp.sTarget = account;
            } else {
                token.name = CarOnlineApp.sAccount;
            }
            // A login type never saved reads as "user".
            token.loginType = PreferenceUtils.getString("loginTypeN", "user");
            CarOnlineApp.sToken = token;
        }
        return CarOnlineApp.sToken;
    }

    /**
     * {latitude, longitude} of the user for the nearby query: the last location found, else the
     * centre of the default map area.
     */
    public static double[] getLonLats(Token token) {
        AMapLocation location = CarOnlineApp.getCurrentLocation();
        // Both coordinates must be non-zero; a fix lying on either zero line falls back to the
        // default area.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            return new double[]{location.getLatitude(), location.getLongitude()};
        }
        // Midpoint of the default point and the map minimum, per axis; for example latitudes 30
        // and 20 give 25.
        return new double[]{(AppConstants.defaultLatitude + AppConstants.mapMinLatitude) / 2,
                (AppConstants.defaultLongitude + AppConstants.mapMinLongitude) / 2};
    }
}
