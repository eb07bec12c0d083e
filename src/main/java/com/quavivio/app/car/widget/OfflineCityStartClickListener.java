/*
 * Starts the row's city through the adapter's action listener and switches the row back to
 * startButton and statusView, hiding startTempButton and tempStatusView. This reverses what the
 * pause click shows.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.quavivio.app.car.R;

class OfflineCityStartClickListener implements View.OnClickListener {
    final OfflineMapAdapter.OfflineCityItemView itemView;
    final OfflineMapCity city;
    final OfflineMapAdapter adapter;

    OfflineCityStartClickListener(OfflineMapAdapter.OfflineCityItemView itemView, OfflineMapCity city, OfflineMapAdapter adapter) {
        this.itemView = itemView;
        this.city = city;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.start(itemView.city);
        itemView.startTempButton.setVisibility(View.GONE);
        itemView.startButton.setVisibility(View.VISIBLE);
        String pause = adapter.context.getString(R.string.status_pause);
        // Uses the same text format as the pause click: label, three spaces, percent and a space,
        // so 75 gives "   75% " after the label.
        itemView.statusView.setText(pause + "   " + city.getcompleteCode() + "% ");
        itemView.statusView.setVisibility(View.VISIBLE);
        itemView.tempStatusView.setVisibility(View.GONE);
    }
}
