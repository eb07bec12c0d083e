/*
 * Click handler that reloads the trade records only when the activity's contentViewGoneProgress
 * view exists and is GONE. Clicks are ignored while that view is visible or invisible.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.view.View;

class TradeHistoryClickListener implements View.OnClickListener {
    final TradeHistoryActivity activity;

    TradeHistoryClickListener(TradeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contentViewGoneProgress != null
                && activity.contentViewGoneProgress.getVisibility() == View.GONE) {
            activity.loadRecords();
        }
    }
}
