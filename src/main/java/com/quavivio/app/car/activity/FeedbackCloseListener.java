/*
 * Closes the feedback screen by finishing FeedbackActivity whenever the bound view is clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * Close button listener for FeedbackActivity.
 */
class FeedbackCloseListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
