/*
 * Asks the adapter's action listener to delete the row's current element by cityID, then resets
 * selectedPosition to -1 so the next setElements call expands no row.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class OfflineElementDeleteClickListener implements View.OnClickListener {
    final OfflineElementAdapter.OfflineElementItemView itemView;
    final OfflineElementAdapter adapter;

    OfflineElementDeleteClickListener(OfflineElementAdapter.OfflineElementItemView itemView, OfflineElementAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.delete(itemView.element.cityID);
        adapter.selectedPosition = -1;
    }
}
