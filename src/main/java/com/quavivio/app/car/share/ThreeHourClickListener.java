/*
 * On click, asks ShareHelper.setValidDuration to apply a three-hour duration, passing the caller's
 * context, start and end buffers and time view, which are held by reference, not copied.
 */
package com.quavivio.app.car.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class ThreeHourClickListener implements View.OnClickListener {

    final Context context;

    final StringBuffer startText;

    final StringBuffer endText;

    final TextView timeView;

    ThreeHourClickListener(Context context, StringBuffer startText, StringBuffer endText, TextView timeView) {
        this.context = context;
        this.startText = startText;
        this.endText = endText;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        // 60 * 60 * 3 = 10800 seconds, handed over as the decimal string "10800".
        ShareHelper.setValidDuration(context, startText, endText, timeView, String.valueOf(60 * 60 * 3));
    }
}
