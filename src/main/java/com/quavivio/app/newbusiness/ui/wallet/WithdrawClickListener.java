/*
 * Submits the withdraw request on click only when contentViewGoneProgress exists and is GONE. A
 * tap is ignored while that view is visible or invisible.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.view.View;

class WithdrawClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    WithdrawClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contentViewGoneProgress != null
                && activity.contentViewGoneProgress.getVisibility() == View.GONE) {
            activity.submitWithdraw();
        }
    }
}
