/*
 * Keeps the last toast in a static field and cancels it before showing a new one, so rapid calls
 * don't queue up. The int form resolves the text first and then calls the string form.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;

/**
 * Short toasts; one toast at a time, a new text replaces the shown one. Without a context the
 * application context is used.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private static Toast sToast;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public static void show(Context context, String text) {
        if (text == null) {
            return;
        }
        // The application context is used, so the stored toast holds no activity.
        Context ctx = context != null ? context.getApplicationContext() : CarOnlineApp.mApp;
        if (ctx == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, int resId) {
        // Here the given context is only used to read the string.
        Context ctx = context != null ? context : CarOnlineApp.mApp;
        if (ctx != null) {
            show(ctx, ctx.getString(resId));
        }
    }

    public static void show(String text) {
        show(CarOnlineApp.mApp, text);
    }
}
