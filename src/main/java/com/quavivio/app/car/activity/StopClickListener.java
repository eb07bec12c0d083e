/*
 * Click handler that shows DeviceCutActivity's tipDialog. When tipDialog has not been created, the
 * tap does nothing.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final DeviceCutActivity activity;

    StopClickListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tipDialog != null)
            activity.tipDialog.show();
    }
}
