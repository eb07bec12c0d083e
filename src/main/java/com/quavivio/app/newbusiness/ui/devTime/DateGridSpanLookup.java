/*
 * Sets span sizes for the date-picker grid: entries in the activity's dates list with viewType 1
 * take 7 spans and all others take one, so every position must be a valid index into dates.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.support.v7.widget.GridLayoutManager;

class DateGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final ChooseDateActivity.DateAdapter adapter;

    DateGridSpanLookup(ChooseDateActivity.DateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.activity.dates.get(position).viewType == 1 ? 7 : 1;
    }
}
