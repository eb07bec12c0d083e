/*
 * Returns the chosen device to the activity that started CarListActivity by putting it under the
 * device_data extra and finishing.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

import com.quavivio.app.car.bean.Device;

class CarListSelectCallback implements CarMainActivity.OnDeviceSelectListener {
    final CarListActivity activity;

    CarListSelectCallback(CarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelected(Device device, boolean isSameCar) {
        Intent data = new Intent();
        data.putExtra("device_data", device);
        // Result code 0 equals Activity.RESULT_CANCELED; the isSameCar flag is not passed back.
        this.activity.setResult(0, data);
        this.activity.finish();
    }
}
