/*
 * Supplies the track map's info windows. Every marker gets the activity's single infoWindowView as
 * its whole window, showing whatever that view holds at the time, and getInfoContents returns
 * null.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class TrackInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final AMapTrackActivity activity;

    TrackInfoWindowAdapter(AMapTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return this.activity.infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
