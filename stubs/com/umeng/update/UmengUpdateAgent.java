// Stands in for com.umeng.update.UmengUpdateAgent (Umeng auto-update, discontinued, not served): every
// check answers "no update" (status 1), so no update dialog is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            // Answers at once, with no server query, unlike Umeng's agent.
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
