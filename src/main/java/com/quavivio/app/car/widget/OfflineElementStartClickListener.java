/*
 * Resumes the row's current element by its cityID through the adapter's action listener.
 * bindElement wires this listener to the start button only for suspended elements.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class OfflineElementStartClickListener implements View.OnClickListener {
    final OfflineElementAdapter.OfflineElementItemView itemView;
    final OfflineElementAdapter adapter;

    OfflineElementStartClickListener(OfflineElementAdapter.OfflineElementItemView itemView, OfflineElementAdapter adapter) {
        this.itemView = itemView;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.start(itemView.element.cityID);
    }
}
