/*
 * Keeps the alarm screen's visibility in step with its adapter: every change notification,
 * whole-set or ranged, goes through onChanged. onChanged asks the activity whether the alarm list
 * is empty and shows either rvList or add, never both. It reads those activity fields directly, so
 * they must be set before any notification arrives.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlarmAdapterObserver extends RecyclerView.AdapterDataObserver {
    final CustomAlarmListActivity activity;

    AlarmAdapterObserver(CustomAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.isAlarmListEmpty()) {
            activity.rvList.setVisibility(View.GONE);
            activity.add.setVisibility(View.VISIBLE);
        } else {
            activity.rvList.setVisibility(View.VISIBLE);
            activity.add.setVisibility(View.GONE);
        }
    }

    /**
     * Positions and counts are ignored and the empty check is redone from scratch, so removing the
     * last item still swaps the views.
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
