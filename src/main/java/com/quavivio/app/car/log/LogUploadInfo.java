/*
 * Filled in once from the context and Build when it is constructed; its public fields are what
 * gets serialized for the request.
 */
package com.quavivio.app.car.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * What the app reports with a log upload (api 2282) or a config request (api 2283): which app,
 * version and phone. Sent as JSON.
 */
public class LogUploadInfo {
    public String packageName;
    public String versionName;
    public int versionCode;
    public String model;
    public String osVersion;
    public long time;

    public LogUploadInfo(Context context) {
        packageName = context.getPackageName();
        try {
            // Looks up the app's own package; if that fails versionName becomes empty and
            // versionCode stays 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionName = "";
        }
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Unix time in seconds, not milliseconds.
        time = System.currentTimeMillis() / 1000;
    }
}
