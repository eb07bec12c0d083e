/*
 * Confirm handler of the map-choice dialog. It navigates from currentLatLng to the selected POI,
 * calling startNavigation when selectedMapIndex is 0 and startNavigationWithOtherMap when it is 1.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class MapNavigateListener implements DialogInterface.OnClickListener {

    final PoiSearchActivity activity;

    MapNavigateListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 根据选中的地图选项导航
        if (activity.selectedMapIndex == 0) {
            activity.startNavigation(activity.currentLatLng.latitude,
                    activity.currentLatLng.longitude, activity.selectedPoi.location.latitude, activity.selectedPoi.location.longitude);
        } else if (activity.selectedMapIndex == 1) {
            activity.startNavigationWithOtherMap(activity.currentLatLng.latitude,
                    activity.currentLatLng.longitude, activity.selectedPoi.location.latitude, activity.selectedPoi.location.longitude);
        }


    }
}
