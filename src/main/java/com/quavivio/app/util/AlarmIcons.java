/*
 * Maps an alarm type id to a drawable resource for the alarm settings list.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.R;

/**
 * The icon of an alarm type in the alarm settings list.
 */
public class AlarmIcons {

    /** fences (8, 24) and the area (31) have their own icon; the other types share one */
    public static int getIcon(int alarmTypeId) {
        switch (alarmTypeId) {
            case 8:
            case 24:
                return R.drawable.fence_icon;
            case 31:
                return R.drawable.nav_more_fence;
            // Every id not listed, unknown ones included, gets the normal icon, so no id ends up
            // without an image.
            default:
                return R.drawable.mode_alarm_normal;
        }
    }
}
