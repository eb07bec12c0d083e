/*
 * Keeps the display density read by init in a static field. Before init, getDensity returns 0, and
 * any size scaled by it becomes 0.
 */
package com.quavivio.app.util;

import android.content.Context;

/**
 * The screen density, kept once init has read it from a context (0 before that).
 */
public class DensityUtil {
    private static float density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float getDensity() {
        return density;
    }
}
