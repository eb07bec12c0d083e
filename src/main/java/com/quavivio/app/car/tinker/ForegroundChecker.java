/*
 * Decides whether the app's main process is in the foreground and, when it is, holds a task back
 * until the screen turns off. isInBackground is the immediate check, and ScreenRestartWaiter
 * registers for ACTION_SCREEN_OFF as soon as it is constructed.
 */
package com.quavivio.app.car.tinker;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * When a patched app may restart: at once in the background, else once the screen goes off.
 */
public class ForegroundChecker {

    /**
     * Answers true whenever the state can't be read: no ActivityManager, no process list, or no
     * process named exactly like the package. Only a matching process at IMPORTANCE_FOREGROUND
     * gives false, so a visible but not foreground process counts as background.
     */
    public static boolean isInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** runs the task when the screen goes off */
    public static class ScreenRestartWaiter {
        public ScreenRestartWaiter(final Context context, final Runnable task) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The receiver unregisters itself before running the task, so each waiter runs
                    // its task at most once even if the screen turns off again.
                    c.unregisterReceiver(this);
                    task.run();
                }
            }, filter);
        }
    }
}
