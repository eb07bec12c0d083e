/*
 * Forwards a device change from CarMainActivity to its monitor fragment's switchDevice, passing
 * isSameCar through. If the monitor fragment is null, the change is dropped.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.bean.Device;

class MainDeviceListener implements CarMainActivity.OnDeviceChangeListener {
    final CarMainActivity activity;

    MainDeviceListener(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceChanged(Device device, boolean isSameCar) {
        if (this.activity.monitorFragment != null) {
            this.activity.monitorFragment.switchDevice(device, isSameCar);
        }
    }
}
