/*
 * Returns the activity's infoView for every marker, so all history markers share one custom
 * window. getInfoContents is only reached when infoView is null.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window adapter for GHistoryActivity.
 */
class GHistoryInfoAdapter implements GoogleMap.InfoWindowAdapter {
    final GHistoryActivity activity;

    GHistoryInfoAdapter(GHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return activity.infoView;
    }
}
