/*
 * On device selection, shows the activity's default page and then passes the device to the monitor
 * fragment.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.bean.Device;

class MainDeviceSelectListener implements CarMainActivity.OnDeviceSelectListener {
    final CarMainActivity activity;

    MainDeviceSelectListener(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelected(Device device, boolean isSameCar) {
        // The page change happens even when monitorFragment is null and the device is not
        // forwarded.
        this.activity.viewPager.setCurrentItem(this.activity.defaultPage);
        if (this.activity.monitorFragment != null) {
            this.activity.monitorFragment.switchDevice(device, isSameCar);
        }
    }
}
