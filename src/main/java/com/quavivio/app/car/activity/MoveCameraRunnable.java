/*
 * Task that animates the history map's camera to the stored position at zoom level 16, moving it
 * smoothly instead of jumping.
 */
package com.quavivio.app.car.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MoveCameraRunnable implements Runnable {
    final AMapDateHistoryActivity activity;
    final LatLng position;

    MoveCameraRunnable(AMapDateHistoryActivity aMapDateHistoryActivity, LatLng latLng) {
        this.activity = aMapDateHistoryActivity;
        this.position = latLng;
    }

    @Override
    public void run() {
        this.activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(this.position, 16.0f));
    }
}
