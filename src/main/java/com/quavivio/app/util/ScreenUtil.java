/*
 * Derives pixel widths from dimension resources through the application object, which must already
 * exist when this is called.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

/**
 * Sizes of the screen that list rows leave aside.
 */
public class ScreenUtil {

    /** the width a topic row leaves at its two sides, in pixels */
    public static int getReservedWidth() {
        return 2 * CarOnlineApp.mApp.getResources().getDimensionPixelSize(R.dimen.topic_horizon_padding);
    }
}
