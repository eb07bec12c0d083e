/*
 * Holds one static flag that UpdateManager.showUpdate reads to bypass the ignored-version check.
 */
package com.quavivio.app.car.update;

/**
 * Update state shared between screens: forceUpdate is set when the server demands the new version
 * before the app may be used.
 */
public class UpdateHelper {
    public static boolean forceUpdate = false;
}
