/*
 * Applies a date chosen in HistoryTimePopup. It stores the start and end times, shows the date and
 * reloads the track.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.HistoryTimePopup;

/**
 * Date select listener for HistoryParent2Activity.
 */
class HistoryParent2DateListener implements HistoryTimePopup.TimeSelectListener {
    final HistoryParent2Activity activity;

    HistoryParent2DateListener(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long startTime, long endTime, String date) {
        activity.startTimeSec = startTime;
        activity.endTimeSec = endTime;
        // The label is the label_date string followed directly by the date text.
        activity.dateText.setText(activity.getString(R.string.label_date) + date);
        activity.reloadTrack();
    }

    @Override
    public void onCancel() {
        // Cancelling the picker closes the whole history screen.
        activity.finish();
    }
}
