/*
 * Starts an offline map download for the city whose key equals the clicked row position, when that
 * city exists, has an allowed type and the activity holds a map service.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.bean.OfflineCityItem;
import com.quavivio.app.car.widget.OfflineCityAdapter;

class OfflineCityItemClickListener implements OfflineCityAdapter.OnCityDownloadListener {

    private final OfflineBMapActivity activity;

    OfflineCityItemClickListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(int position) {
        OfflineCityItem ot = activity.cityStates.get(position);
        // Only cityType 0 or 2 is downloaded; any other value is ignored.
        if (ot != null && (ot.cityType == 2 || ot.cityType == 0)) {
            if (activity.mapService != null) {
                activity.mapService.startDownload(ot);
            }
        }
    }
}
