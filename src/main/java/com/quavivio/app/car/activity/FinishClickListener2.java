/*
 * Click handler that closes DeviceInfoSingleActivity by calling finish, whichever view was tapped.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final DeviceInfoSingleActivity activity;

    FinishClickListener2(DeviceInfoSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
