/*
 * Single shared instance: exitActivity only finishes the screen, and reLogin goes through
 * TabServiceManager.logout, which logs out on the server and opens the login screen.
 */
package com.quavivio.app.car.tabservice;

import android.app.Activity;

/**
 * Leaving a service screen: close it, or sign in again after the account's password changed
 * (through TabServiceManager).
 */
public class TabServiceHelper {
    private static final TabServiceHelper INSTANCE = new TabServiceHelper();

    public static TabServiceHelper getInstance() {
        return INSTANCE;
    }

    public void exitActivity(Activity activity) {
        activity.finish();
    }

    public void reLogin(Activity activity) {
        TabServiceManager.getInstance().logout(activity);
    }
}
