/*
 * Asks the adapter's action listener to delete the row's current city, then sets selectedPosition
 * to -1 so the next setCities call expands no row. checkedStates is left as it is.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class OfflineCityDeleteClickListener implements View.OnClickListener {
    final OfflineMapAdapter.OfflineCityItemView itemView;
    final OfflineMapAdapter adapter;

    OfflineCityDeleteClickListener(OfflineMapAdapter.OfflineCityItemView itemView, OfflineMapAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.delete(itemView.city);
        adapter.selectedPosition = -1;
    }
}
