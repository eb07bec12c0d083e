/*
 * Fills a share's validity window from the current clock. Callers pass reusable StringBuffers,
 * which are cleared and refilled on each call.
 */
package com.quavivio.app.car.share;

import android.content.Context;
import android.widget.TextView;

import com.quavivio.app.framework.util.TimeFormatUtil;

/**
 * The valid time of a share: it starts now and lasts the chosen number of seconds.
 */
final class ShareHelper {

    /**
     * Puts the start ("yyyy-MM-dd HH:mm:ss", now) and the end (now plus seconds) into the two
     * buffers and shows the length ("3小时", "30天") on the time label.
     */
    static void setValidDuration(Context context, StringBuffer startText, StringBuffer endText, TextView timeView,
                                 String seconds) {
        // seconds must be a decimal number; null or other text makes parseLong throw
        // NumberFormatException.
        long duration = Long.parseLong(seconds);
        long start = System.currentTimeMillis();
        // The buffers are emptied first, so old text never stays in front of the new time.
        startText.setLength(0);
        startText.append(TimeFormatUtil.formatDateTime(start));
        endText.setLength(0);
        // For "10800" the end is start plus 10,800,000 ms, three hours later.
        endText.append(TimeFormatUtil.formatDateTime(start + duration * 1000L));
        timeView.setText(TimeFormatUtil.formatDuration(context, duration));
    }
}
