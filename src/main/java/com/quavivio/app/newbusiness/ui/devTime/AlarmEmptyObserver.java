/*
 * Keeps the alarm list and the add control mutually exclusive: whenever the observed adapter
 * reports a change, onChanged asks the fragment whether it is empty and shows either rvList or
 * add, never both.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import com.quavivio.app.car.activity.devmode.AlarmFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlarmEmptyObserver extends RecyclerView.AdapterDataObserver {
    final AlarmFragment fragment;

    AlarmEmptyObserver(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.isEmpty()) {
            fragment.rvList.setVisibility(View.GONE);
            fragment.add.setVisibility(View.VISIBLE);
        } else {
            fragment.rvList.setVisibility(View.VISIBLE);
            fragment.add.setVisibility(View.GONE);
        }
    }

    /**
     * Every range callback, including the payload variant, falls back to the full onChanged check.
     * Inserts, removals and moves therefore all re-evaluate emptiness instead of tracking item
     * counts.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
