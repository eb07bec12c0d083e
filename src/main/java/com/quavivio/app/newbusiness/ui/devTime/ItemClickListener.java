/*
 * Click handler for one date cell in CustomFragment: items with state 4 ignore taps, and any other
 * state hands the item to the fragment's selectDate.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final CustomFragment.DateAdapter adapter;
    final CustomFragment.DateItem item;

    ItemClickListener(CustomFragment.DateAdapter adapter, CustomFragment.DateItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.state != 4) {
            adapter.fragment.selectDate(item);
        }
    }
}
