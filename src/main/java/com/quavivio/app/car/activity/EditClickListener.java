/*
 * Click handler that passes the string fixed at construction to
 * DeviceInfoSingleActivity.callPhoneWithPermission. It does no check of its own on that text.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final DeviceInfoSingleActivity activity;
    final String text;

    EditClickListener(DeviceInfoSingleActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        activity.callPhoneWithPermission(text);
    }
}
