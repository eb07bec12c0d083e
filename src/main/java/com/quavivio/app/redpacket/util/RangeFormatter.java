/*
 * Uses meters below 1000 and kilometres from 1000 up, each as a number followed by a unit string
 * resource.
 */
package com.quavivio.app.redpacket.util;

import android.content.Context;

import com.quavivio.app.car.R;

/**
 * The range of a red packet (meters from its spot within which it can be opened) as text:
 * "500米", "1.5公里"; 0 = no limit.
 */
public class RangeFormatter {

    public static String formatRange(Context context, int range) {
        if (range <= 0) {
            return context.getString(R.string.redpacket_range_none);
        }
        if (range < 1000) {
            return range + context.getString(R.string.redpacket_unit_meter);
        }
        // Whole kilometres print without decimals, others round to one decimal: 3000 gives 3, 1500
        // gives 1.5, and 1250 gives round(12.5) = 13, so 1.3.
        String km = range % 1000 == 0 ? String.valueOf(range / 1000)
                : String.valueOf(Math.round(range / 100.0) / 10.0);
        return km + context.getString(R.string.redpacket_unit_kilometer);
    }

    /** the range with its label, as the map shows it */
    public static String format(Context context, int range) {
        return context.getString(R.string.redpacket_range_label, formatRange(context, range));
    }
}
