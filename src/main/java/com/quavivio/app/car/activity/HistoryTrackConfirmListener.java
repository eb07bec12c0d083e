/*
 * Dialog button handler for the history map that resumes the track from its last loaded point: it
 * moves the activity's start time forward and then reloads.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.bean.TrackPoint;

class HistoryTrackConfirmListener implements DialogInterface.OnClickListener {

    final TMapHistoryActivity activity;

    HistoryTrackConfirmListener(TMapHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Takes the last element, so trackPoints must not be empty, or get throws
        // IndexOutOfBoundsException.
        TrackPoint tp = activity.trackPoints.get(activity.trackPoints.size() - 1);
        if (tp != null) {
            // When the last slot holds null, startTime keeps its old value and the reload starts
            // from there.
            activity.startTime = tp.gps_time;
        }
        activity.reloadTrack();
    }
}
