/*
 * When the dialog is confirmed, resumes history loading from the last loaded track point.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.bean.TrackPoint;

class GHistoryPointDialogListener implements DialogInterface.OnClickListener {
    final GHistoryActivity activity;

    GHistoryPointDialogListener(GHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // trackPoints must not be empty, because get(size - 1) throws on an empty list.
        TrackPoint point = activity.trackPoints.get(activity.trackPoints.size() - 1);
        // A null last point leaves beginTime as it was before the reload.
        if (point != null) {
            activity.beginTime = point.gps_time; // continue last point GPS time
        }
        activity.reloadFromBegin();
    }
}
