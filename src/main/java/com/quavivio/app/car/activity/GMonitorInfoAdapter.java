/*
 * Supplies the monitor fragment's custom info window for markers, using each marker's title as its
 * key.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class GMonitorInfoAdapter implements GoogleMap.InfoWindowAdapter {
    final GMonitorFragment fragment;

    GMonitorInfoAdapter(GMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String id = marker.getTitle();
        if (!TextUtils.isEmpty(id)) {
            // The view is registered with infoWindowManager and returned only when the title maps
            // to this exact marker in markerMap. Empty titles, unknown ids or a different stored
            // marker get the default window.
            Marker tMarker = fragment.markerMap.get(id);
            if (tMarker != null && marker.equals(tMarker)) {
                fragment.infoWindowManager.setMarkerWithInfoWindow(marker, fragment.infoView);
                return fragment.infoView;
            }
        }
        return null;
    }
}
