/*
 * Reads density and font scale from the system resources, which reflect the whole device rather
 * than any app context's configuration.
 */
package com.quavivio.app.util;

import android.content.res.Resources;

/**
 * Screen density and font scale of the device, for sizes set in code.
 */
public class DensityUtils {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getScaledDensity() {
        // scaledDensity is density times the user's font scale, so text sizes follow the font
        // setting.
        return Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /** the user's font scale (1 = normal) */
    public static float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }

    public static float getTextScale() {
        return getFontScale();
    }
}
