/*
 * Runs app-wide actions that belong to no single screen. logout clears the stored account and the
 * session fields on CarOnlineApp, and can restart the login screen on a fresh task.
 * updateGpsUpload writes the pushed track upload settings into the common_service preferences. The
 * service itself does no work: each start stops it again.
 */
package com.quavivio.app.newbusiness.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.util.AccountCleaner;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.framework.app.ActivityStateManager;

/**
 * App-wide jobs outside any screen: the forced logout when the server says the login has ended
 * (code 3016), and the settings of the track upload that the server pushes (interval, URL).
 * Started from the "mine" list, it keeps those settings and stops.
 */
public class CommonService extends Service {
    /**
     * The name of the preferences file that updateGpsUpload writes; readers in the same package
     * use the same name.
     */
    static final String PREFS = "common_service";

    public static void start(Context context) {
        context.startService(new Intent(context, CommonService.class));
    }

    /** Drops the logged-in account; toLogin opens the login screen over a cleared stack. */
    public static void logout(Context context, boolean toLogin) {
        // A null context is ignored, so nothing is cleared.
        if (context == null) {
            return;
        }
        // The stored account is cleared before the static session fields are reset, so both are
        // empty before any screen change.
        AccountCleaner.clear(context);
        CarOnlineApp.sToken = null;
        CarOnlineApp.sAccount = "体验用户";
        CarOnlineApp.pushAccount = null;
        CarOnlineApp.pushPassword = null;
        if (toLogin) {
            // Open activities are finished first, so no screen stays behind the login screen.
            ActivityStateManager.finishAll();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("fromBoot", false);
            // NEW_TASK is needed because the context may not be an Activity, and CLEAR_TASK needs
            // NEW_TASK to drop the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** the track upload settings pushed by the server: seconds between uploads and the URL */
    public static void updateGpsUpload(Context context, long interval, String url) {
        // Unlike logout, this needs a non-null context. apply saves in the background, so a read
        // straight after this call in the same process already sees the new values.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong("gps_upload_interval", interval).putString("gps_upload_url", url).apply();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only if startId is the latest start, so a later start that arrives meanwhile isn't
        // cut short.
        stopSelf(startId);
        // Not sticky, so the system doesn't recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }
}
