/*
 * Pauses downloading through the adapter's action listener, then switches the row to its paused
 * look without rebinding. startTempButton, which bindCity wired to start for a loading city,
 * replaces startButton, and tempStatusView replaces statusView.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.quavivio.app.car.R;

class OfflineCityPauseClickListener implements View.OnClickListener {
    final OfflineMapAdapter.OfflineCityItemView itemView;
    final OfflineMapCity city;
    final OfflineMapAdapter adapter;

    OfflineCityPauseClickListener(OfflineMapAdapter.OfflineCityItemView itemView, OfflineMapCity city, OfflineMapAdapter adapter) {
        this.itemView = itemView;
        this.city = city;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.pause();
        itemView.startTempButton.setVisibility(View.VISIBLE);
        itemView.startButton.setVisibility(View.GONE);
        String pause = adapter.context.getString(R.string.status_pause);
        // The text is the pause label, three spaces, the completion percent and a trailing space;
        // a city at 42 gives the label followed by "   42% ".
        itemView.tempStatusView.setText(pause + "   " + city.getcompleteCode() + "% ");
        itemView.tempStatusView.setVisibility(View.VISIBLE);
        itemView.statusView.setVisibility(View.GONE);
    }
}
