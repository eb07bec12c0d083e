/*
 * Handles a row's update button by asking the action listener first to delete the row's city and
 * then to update it, in that order, both with the same OfflineMapCity.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class OfflineCityUpdateClickListener implements View.OnClickListener {
    final OfflineMapAdapter.OfflineCityItemView itemView;
    final OfflineMapAdapter adapter;

    OfflineCityUpdateClickListener(OfflineMapAdapter.OfflineCityItemView itemView, OfflineMapAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.delete(itemView.city);
        adapter.actionListener.update(itemView.city);
    }
}
