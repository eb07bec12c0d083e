/*
 * Each click finishes the stored activity, whichever view was clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CommandListWebActivity activity;

    FinishClickListener(CommandListWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
