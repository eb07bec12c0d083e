/*
 * Uses trackInfoView as the info window for every marker on the track map. getInfoContents is
 * consulted only if that view is null.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class GTrackInfoAdapter implements GoogleMap.InfoWindowAdapter {

    final GTrackActivity activity;

    GTrackInfoAdapter(GTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return activity.trackInfoView;
    }
}
