/*
 * Toggles the selection of the tapped row in the activity's update list; that list's adapter is
 * cast to OfflineElementAdapter, so any other adapter type makes the cast throw.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.widget.OfflineElementAdapter;

class ProvinceAdapterItemClickListener implements AdapterView.OnItemClickListener {

    private final OfflineBMapActivity activity;

    ProvinceAdapterItemClickListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OfflineElementAdapter adapter = (OfflineElementAdapter) activity.updateList.getAdapter();
        adapter.toggleSelection(position);
    }
}
