/*
 * Toggles the selection of a tapped row in the update list.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.widget.OfflineMapAdapter;

/**
 * 城市条目点击事件；
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineAMapActivity activity;

    CityItemClickListener(OfflineAMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The update list's adapter must be an OfflineMapAdapter or the cast fails; the tapped
     * position goes straight to toggleSelection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((OfflineMapAdapter) activity.updateList.getAdapter()).toggleSelection(position);
    }
}
