/*
 * Retry click handler for the withdraw screen. It reloads content from the network only when the
 * screen's progress view exists and is gone; when that view is null or visible, the tap does
 * nothing.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class WithdrawRetryClickListener implements View.OnClickListener {
    final WithdrawDepositActivity activity;

    WithdrawRetryClickListener(WithdrawDepositActivity withdrawDepositActivity) {
        this.activity = withdrawDepositActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contentViewGoneProgress != null && activity.contentViewGoneProgress.getVisibility() == View.GONE) {
            activity.getContentFromNet();
        }
    }
}
