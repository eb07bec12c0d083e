/*
 * Opens FeedbackActivity with an explicit intent on click. The help screen is not finished, so
 * Back returns to it.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;

class HelpAndFeedbackOpenFeedbackListener implements View.OnClickListener {
    final HelpAndFeedbackActivity activity;

    HelpAndFeedbackOpenFeedbackListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
