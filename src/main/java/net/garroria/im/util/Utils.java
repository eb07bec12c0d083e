/*
 * Tells whether the running Android API level is 14 or higher.
 */
package net.garroria.im.util;

import android.os.Build;

/**
 * Platform checks of the IM client.
 */
public class Utils {
    public static boolean isSdk14() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
