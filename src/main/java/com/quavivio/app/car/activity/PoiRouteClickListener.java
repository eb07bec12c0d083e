/*
 * Click handler in PoiSearchActivity that calls startNavigation from currentLatLng to
 * selectedPoi's location; both must be set before the click.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PoiRouteClickListener implements View.OnClickListener {

    final PoiSearchActivity activity;

    PoiRouteClickListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startNavigation(activity.currentLatLng.latitude, activity.currentLatLng.longitude,
                activity.selectedPoi.location.latitude, activity.selectedPoi.location.longitude);
    }
}
