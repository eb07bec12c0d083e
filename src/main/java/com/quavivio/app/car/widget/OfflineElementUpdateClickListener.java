/*
 * Passes the row's current cityID to the action listener's update. The row's update button is
 * enabled only when its bound element reports an update.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class OfflineElementUpdateClickListener implements View.OnClickListener {
    final OfflineElementAdapter.OfflineElementItemView itemView;
    final OfflineElementAdapter adapter;

    OfflineElementUpdateClickListener(OfflineElementAdapter.OfflineElementItemView itemView, OfflineElementAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.update(itemView.element.cityID);
    }
}
