/*
 * Gives the selected alarm marker a custom info window on the Google map, while every other marker
 * keeps the default one.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window adapter for GAlarmLocationActivity.
 */
class GAlarmLocationInfoAdapter implements GoogleMap.InfoWindowAdapter {
    final GAlarmLocationActivity activity;

    GAlarmLocationInfoAdapter(GAlarmLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // For any other marker, returning null makes the map call getInfoContents. That also
        // returns null, so the default window is drawn.
        if (marker.equals(activity.selectedMarker)) {
            return activity.infoView;
        } else {
            return null;
        }
    }
}
