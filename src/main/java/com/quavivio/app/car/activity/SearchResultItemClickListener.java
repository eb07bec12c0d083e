/*
 * Starts an offline map download for the city whose key equals the clicked row's id, when that id
 * is not -1, the city exists and the activity holds a map service; unlike the city list listener,
 * no cityType check is made.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.bean.OfflineCityItem;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    private final OfflineBMapActivity activity;

    SearchResultItemClickListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id != -1) {
            OfflineCityItem ot = activity.cityStates.get((int) id);
            if (ot != null) {
                if (activity.mapService != null) {
                    activity.mapService.startDownload(ot);
                }
            }
        }
    }
}
