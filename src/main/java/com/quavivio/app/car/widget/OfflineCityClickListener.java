/*
 * Each instance holds one city item. A click passes that item's cityId to onDownload on the given
 * OfflineCityAdapter's listener, with no null check, so that listener must be set before clicks
 * arrive.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.quavivio.app.car.bean.OfflineCityItem;

class OfflineCityClickListener implements View.OnClickListener {
    final OfflineCityAdapter offlineMapManager;
    final OfflineCityItem cityItem;

    OfflineCityClickListener(OfflineCityAdapter offlineMapManager, OfflineCityItem cityItem) {
        this.offlineMapManager = offlineMapManager;
        this.cityItem = cityItem;
    }

    @Override
    public void onClick(View v) {
        offlineMapManager.listener.onDownload(cityItem.cityId);
    }
}
