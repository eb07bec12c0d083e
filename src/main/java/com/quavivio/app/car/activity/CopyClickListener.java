/*
 * Click handler that copies the string fixed at construction through
 * DeviceInfoSingleActivity.copy, passing null as the second argument.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final DeviceInfoSingleActivity activity;
    final String text;

    CopyClickListener(DeviceInfoSingleActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        activity.copy(text, null);
    }
}
