/*
 * Two-choice dialog handler that sets DeviceCutActivity's speedLimit and the matching tip text,
 * then updates the shown time and closes the dialog.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.TimeFormatUtil;

class SpeedChoiceListener implements DialogInterface.OnClickListener {
    final DeviceCutActivity activity;

    SpeedChoiceListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 sets 300 and item 1 sets 1200. Any other index keeps the previous speedLimit but
        // still refreshes tvShowTime and dismisses the dialog.
        if (which == 0) {
            activity.speedLimit = 300;
            activity.tvOrderTips.setText(R.string.cut_car_speed_low5);
        } else if (1 == which) {
            activity.speedLimit = 1200;
            activity.tvOrderTips.setText(R.string.cut_car_speed_low20);
        }
        // speedLimit is passed to formatSeconds, so 300 and 1200 are shown as those second counts.
        activity.tvShowTime.setText(TimeFormatUtil.formatSeconds(activity.speedLimit));
        dialog.dismiss();
    }
}
