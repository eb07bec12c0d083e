/*
 * When the dialog is confirmed, passes the last track point to showPoint. trackPoints must not be
 * empty, or get(size - 1) throws.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class GHistoryReplayListener implements DialogInterface.OnClickListener {
    final GHistoryActivity activity;

    GHistoryReplayListener(GHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showPoint(activity.trackPoints.get(activity.trackPoints.size() - 1));
    }
}
