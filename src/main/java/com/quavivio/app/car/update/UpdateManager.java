/*
 * Entry points of the update flow. checkUpdate runs the check on a new thread, showUpdate filters
 * the answer and opens GarroriaUpdateDialogActivity, and startUpdate or startDownload hand the
 * info to DownloadingService. callback and the main-looper handler are static, so every caller
 * shares them, and a later setCallback replaces the earlier one.
 */
package com.quavivio.app.car.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quavivio.app.car.service.DownloadingService;
import com.quavivio.app.framework.util.PreferenceUtils;

/**
 * Checks the server for a new version (CheckUpdateTask, off the main thread; the answer goes to
 * the callback on the main thread), shows the update prompt and starts the download.
 */
public class UpdateManager {

    static UpdateCallback callback;
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setCallback(UpdateCallback updateCallback) {
        callback = updateCallback;
    }

    public static void checkUpdate(Context context) {
        // The thread gets only the application context, so it keeps no reference to the calling
        // Activity.
        new Thread(new CheckUpdateTask(context.getApplicationContext())).start();
    }

    /** Shows the prompt unless the user chose to ignore this version code. */
    public static void showUpdate(Activity activity, GarroriaUpdateInfo info) {
        if (info == null || !info.update) {
            return;
        }
        // -1 is read when no version was ignored. The comparison is on text: an ignored 57 matches
        // verCode "57" but not "057". Only an exact match suppresses the prompt, and forceUpdate
        // always shows it.
        int ignored = PreferenceUtils.getInt(UpdatePrefKeys.IGNORE_VERSION_CODE_KEY, -1);
        if (!UpdateHelper.forceUpdate && info.verCode != null && String.valueOf(ignored).equals(info.verCode)) {
            return;
        }
        showUpdateDialog(activity, info);
    }

    public static void showUpdateDialog(Context context, GarroriaUpdateInfo info) {
        Intent intent = new Intent(context, GarroriaUpdateDialogActivity.class);
        intent.putExtra("updateInfo", info);
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startUpdate(Activity activity, GarroriaUpdateInfo info, boolean showNotification) {
        startDownload(activity, info, showNotification);
    }

    /** Downloads the apk in DownloadingService, with a progress notification when asked. */
    public static void startDownload(Context context, GarroriaUpdateInfo info, boolean showNotification) {
        if (info == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadingService.class);
        intent.putExtra("updateInfo", info);
        intent.putExtra("showNotification", showNotification);
        context.startService(intent);
    }
}
