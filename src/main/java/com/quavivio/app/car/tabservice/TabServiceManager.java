/*
 * Moves the app between the tab host, the login screen and exit, working on the session held in
 * CarOnlineApp's static fields. logout sends the server logouts, then switchAccount clears the
 * account, opens LoginActivity, resets the session fields and finishes every tracked activity.
 * exitLogin and handleBackPressed both come down to this logout. execute goes on only when the
 * given token matches the session's.
 */
package com.quavivio.app.car.tabservice;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.util.AccountCleaner;

/**
 * Where the login-side screens (phone login, forced bind, login recharge) leave to: the tab host,
 * the login screen after a logout, or out of the app.
 */
public class TabServiceManager {
    private static final TabServiceManager instance = new TabServiceManager();

    public static TabServiceManager getInstance() {
        return instance;
    }

    /** The account that the next screen (e.g. the password change) works on. */
    public static void setAccount(String account) {
        CarOnlineApp.sAccount = account;
    }

    /** Opens the tab host and closes the calling screen. */
    public void showTab(Activity activity) {
        Intent intent = new Intent(activity, TabActionActivity.class);
        // CLEAR_TOP reuses a tab host already in the task and closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromBoot", false);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Drops the logged-in account (the server logout is the caller's) and opens the login screen.
     */
    public void switchAccount(Activity activity) {
        AccountCleaner.clear(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("fromBoot", false);
        activity.startActivity(intent);

        // manual_logout is set only for an account other than "体验用户"; sAccount is read here before
        // it is reset below, so this order matters.
        if (!CarOnlineApp.sAccount.equals("体验用户"))
            PreferenceUtils.putBoolean("manual_logout", true);
        CarOnlineApp.sToken = null;
        // The session falls back to "体验用户"; with sToken null, execute refuses every token until
        // the next login.
        CarOnlineApp.sAccount = "体验用户";
        CarOnlineApp.pushAccount = null;
        CarOnlineApp.pushPassword = null;
        CarOnlineApp.mPhone = null;
        CarOnlineApp.mDevicePhone = null;
        CarOnlineApp.mDeviceImei = null;
        CarOnlineApp.isBusPlat = false;
        ActivityStateManager.finishAll();
    }

    /** Logs the account out on the server, then switches to the login screen. */
    public void logout(Activity activity) {
        DeviceService service = DeviceService.getInstance(activity);
        // The account logout is sent only with a token; the community logout below is always sent.
        if (CarOnlineApp.sToken != null) {
            service.logout(activity.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
        }
        service.logoutCommunity(activity.hashCode(), CarOnlineApp.getCommunityUser().getTicket(),
                CarOnlineApp.channelId(CarOnlineApp.mApp));
        switchAccount(activity);
    }

    /** Leaves a login that cannot go on (e.g. the login-device fee is not paid). */
    public void exitLogin(Activity activity) {
        logout(activity);
    }

    /** Back on a screen that gates the login: the login is left. */
    public void handleBackPressed(Activity activity) {
        exitLogin(activity);
    }

    /**
     * Goes on from an add-device screen with the session's token: the callback hears param, and
     * with showTab the tab host opens. A token that is not the session's (a lapsed login) is refused.
     */
    public void execute(Activity activity, String token, String param, boolean showTab, callback.ResultCallback callback) {
        // A null session, a null token or a different token all give the error, with no success
        // callback and no tab host.
        if (CarOnlineApp.sToken == null || token == null || !token.equals(CarOnlineApp.sToken.access_token)) {
            callback.onError("登录已过期，请重新登录");
            return;
        }
        // The callback hears success before the tab host opens and the calling screen finishes.
        callback.onSuccess(param);
        if (showTab) {
            showTab(activity);
        }
    }

    /** Closes every screen of the app. */
    public void exitApp(Activity activity) {
        activity.finish();
        ActivityStateManager.finishAll();
    }
}
