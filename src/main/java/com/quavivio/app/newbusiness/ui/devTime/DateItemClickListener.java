/*
 * Handles a tap on one date cell. Unless the item's state is 4, it stores the cell's position as
 * the activity's selected index and redraws the whole date grid so the highlight moves to it.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.view.View;

class DateItemClickListener implements View.OnClickListener {
    final ChooseDateActivity.DateAdapter adapter;
    final ChooseDateActivity.DateItem item;
    final int position;

    DateItemClickListener(ChooseDateActivity.DateAdapter adapter, ChooseDateActivity.DateItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.state != 4) {
            adapter.activity.selectedIndex = position;
            adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
