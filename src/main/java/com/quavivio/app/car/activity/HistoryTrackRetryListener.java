/*
 * Dialog button handler that asks the history map to load the track again, passing the last point
 * already held.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class HistoryTrackRetryListener implements DialogInterface.OnClickListener {

    final TMapHistoryActivity activity;

    HistoryTrackRetryListener(TMapHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // trackPoints must hold at least one entry, or get(size() - 1) throws.
        activity.loadTrack(activity.trackPoints.get(activity.trackPoints.size() - 1));
    }
}
