/*
 * Static app-level navigation plus a foreground counter that the app's activities feed through
 * resume() and stop(). When the count climbs back from 0 to 1 after having dropped to 0, a
 * CheckDomainTask is posted on the main handler. checkDomain starts a LoadTokenTask thread when a
 * push account is set. updateDomain copies a looked-up domain into CarOnlineApp and ApiHostSetter.
 * Restart prompts go through ShowDialogTask and the static dialog field. restartApp clears that
 * field and relaunches BootActivity as a fresh task.
 */
package com.quavivio.app.util;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.CommandListWebActivity;
import com.quavivio.app.car.activity.HelpAndFeedbackActivity;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.framework.app.BaseApiClient;
import com.quavivio.app.framework.util.StringUtils;

/**
 * App-wide screen launches and the foreground count of the app's activities. When the app comes
 * back to the foreground, the domain lookup and the token are refreshed in the background.
 */
public class ActivityLauncher {

    /** the one restart prompt, shown by ShowDialogTask */
    static AlertDialog dialog;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static int foregroundCount;
    private static boolean wasInBackground;

    /** an activity of the app came to the foreground */
    public static void resume() {
        // Every resume needs a matching stop. Trace: resume 0→1 at start-up posts nothing, since
        // wasInBackground starts false. stop 1→0 then marks background, and the next resume 0→1
        // posts the check. A second screen resuming before the first stops goes 1→2→1 and never
        // triggers.
        foregroundCount++;
        // The task is given the application object, so nothing is posted until it exists.
        if (foregroundCount == 1 && wasInBackground && CarOnlineApp.mApp != null) {
            wasInBackground = false;
            mainHandler.post(new CheckDomainTask(CarOnlineApp.mApp));
        }
    }

    /** an activity of the app left the foreground */
    public static void stop() {
        // The count never drops below zero, so an extra stop cannot make the next resume miss the
        // value 1.
        if (foregroundCount > 0) {
            foregroundCount--;
        }
        if (foregroundCount == 0) {
            wasInBackground = true;
        }
    }

    /** the domain lookup and the push account's login, off the main thread */
    static void checkDomain(Context context) {
        if (!StringUtils.isEmpty(CarOnlineApp.pushAccount)) {
            new Thread(new LoadTokenTask()).start();
        }
    }

    static void updateDomain(DomainAdd domain) {
        // A null domain or an empty main domain leaves the current host and base URL in place.
        if (domain != null && !StringUtils.isEmpty(domain.domainMain)) {
            CarOnlineApp.sHost = domain.domainMain;
            CarOnlineApp.sTime = domain.timestamp;
            CarOnlineApp.sHttps = domain.httpsFlag;
            CarOnlineApp.sDomainAdd = domain;
            // The base URL is rebuilt from the https flag and the host just stored, and persisted
            // through ApiHostSetter.
            ApiHostSetter.setHost(CarOnlineApp.mApp, BaseApiClient.buildBaseUrl(CarOnlineApp.sHttps, CarOnlineApp.sHost));
        }
    }

    /** prompts to restart the app (the account's state changed on the server) */
    public static void launch(Context context, int reason) {
        // Posted to the main handler so that a call from a worker thread can still show the
        // dialog.
        mainHandler.post(new ShowDialogTask(context));
    }

    public static void launchLogin(Context context, int reason) {
        AppUtils.goToLogin(context);
    }

    static void restartApp(Context context) {
        dialog = null;
        Intent intent = new Intent(context, BootActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so BootActivity starts on
        // an empty stack; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openContactUs(Context context) {
        context.startActivity(new Intent(context, HelpAndFeedbackActivity.class));
    }

    public static void openCommandListWeb(Context context) {
        context.startActivity(new Intent(context, CommandListWebActivity.class));
    }

    /** hands the picked image of a web page's file input back to the page */
    public static void deliverPickedImage(Intent data, ValueCallback<Uri[]> callback) {
        if (callback == null) {
            return;
        }
        // A cancelled pick (null data or no Uri) is still answered, with null, so the page learns
        // that nothing was chosen.
        Uri uri = data == null ? null : data.getData();
        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }
}
