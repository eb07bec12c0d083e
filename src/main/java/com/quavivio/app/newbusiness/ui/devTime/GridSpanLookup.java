/*
 * Span sizes for the CustomFragment date grid: rows whose viewType is 1 take 7 spans and every
 * other item takes one, with positions indexing the fragment's dates list.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.support.v7.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final CustomFragment.DateAdapter adapter;

    GridSpanLookup(CustomFragment.DateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.fragment.dates.get(position).viewType == 1 ? 7 : 1;
    }
}
