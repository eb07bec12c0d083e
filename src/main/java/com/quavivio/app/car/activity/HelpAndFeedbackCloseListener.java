/*
 * Finishes HelpAndFeedbackActivity when its close view is clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class HelpAndFeedbackCloseListener implements View.OnClickListener {
    final HelpAndFeedbackActivity activity;

    HelpAndFeedbackCloseListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
