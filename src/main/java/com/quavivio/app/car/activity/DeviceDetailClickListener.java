/*
 * Sends the tapped device to CarListFragment.access$4000 on the adapter's owner.
 * DeviceCardClickListener makes the same call for state 3 or out-of-range coordinates.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.bean.Device;

class DeviceDetailClickListener implements View.OnClickListener {
    final CarListFragment.DeviceListAdapter adapter;
    final Device device;

    DeviceDetailClickListener(CarListFragment.DeviceListAdapter deviceListAdapter, Device device) {
        this.adapter = deviceListAdapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        CarListFragment.access$4000(this.adapter.getOwner(), this.device);
    }
}
