/*
 * Sets the badge count through reflection, reading a field of the Notification and calling a
 * setter on that field's value, then shows the notification. Failures such as a missing field or
 * method, or an access error, are printed and swallowed. The finally block shows the notification
 * whether or not the count was set.
 */
package com.dalrafen.badger.launcher;

import android.app.Notification;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dalrafen.badger.Badger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class MiuiBadger extends Badger {

    @Override
    public void updateBadge(Context context, Notification notification, int startNotificationId, int endNotificationId, int badgeNumber) {
        try {
            // This early return still runs the finally block, so showNotification is called with a
            // null notification.
            if (notification == null) {
                return;
            }
            // getDeclaredField only searches the runtime class itself, so a notification class
            // without this field throws NoSuchFieldException, which the catch below handles.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE);
            // invoke unboxes the autoboxed badge number to match the int parameter of the setter.
            method.invoke(miuiNotification, badgeNumber);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            showNotification(notification, startNotificationId, context);
        }
    }

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.miui.miuilite", "com.miui.home", "com.miui.miuihome", "com.miui.miuihome2",
                "com.miui.mihome", "com.miui.mihome2");
    }
}
