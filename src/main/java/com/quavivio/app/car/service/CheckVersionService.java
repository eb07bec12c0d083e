/*
 * Runs one version check per start. onStartCommand sends message 110 to a VersionCheckHandler
 * bound to this service, and handleVersionInfo shows the update dialog, clears the check flag and
 * stops the service. Two static flags, shared by every instance, gate the check: checking covers a
 * running check, and installStarted stays set once onInstallStarted is called.
 */
package com.quavivio.app.car.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quavivio.app.car.update.GarroriaUpdateInfo;
import com.quavivio.app.car.update.UpdateManager;

/**
 * Started at boot: checks once for a new version (VersionCheckHandler, message 110) and, when one
 * is offered and not ignored, shows the update prompt. The flag keeps a second start from checking
 * again while a check or an install is under way.
 */
public class CheckVersionService extends Service {

    private static boolean checking = false;
    private static boolean installStarted = false;
    private final VersionCheckHandler handler = new VersionCheckHandler(this);

    public static void start(Context context) {
        context.startService(new Intent(context, CheckVersionService.class));
    }

    public static void resetCheckFlag() {
        checking = false;
    }

    public static void onInstallStarted() {
        installStarted = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both flags are static, so they outlive a stopped service. Nothing here clears
        // installStarted, so after onInstallStarted no later start sends message 110 again.
        if (!checking && !installStarted) {
            checking = true;
            handler.sendEmptyMessage(110);
        }
        return START_NOT_STICKY;
    }

    void handleVersionInfo(GarroriaUpdateInfo info) {
        UpdateManager.showUpdateDialog(this, info);
        resetCheckFlag();
        stopSelf();
    }
}
