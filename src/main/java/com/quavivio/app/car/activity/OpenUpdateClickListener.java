/*
 * Click handler that opens DeviceInfoUpdateActivity with the current device and the type fixed at
 * construction.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;

class OpenUpdateClickListener implements View.OnClickListener {
    final DeviceInfoSingleActivity activity;
    final int type;

    OpenUpdateClickListener(DeviceInfoSingleActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DeviceInfoUpdateActivity.class);
        // The device goes under the key "devicec", exactly as spelled, so the receiving side must
        // read that same key.
        intent.putExtra("devicec", activity.device);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
