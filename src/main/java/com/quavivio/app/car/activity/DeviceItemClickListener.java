/*
 * Click handler for one device-list row. It carries that row's IMEI and passes it to the adapter's
 * selection callback, if one is set.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {

    final DeviceRechargedDialog.DeviceAdapter adapter;
    final String imei;

    DeviceItemClickListener(DeviceRechargedDialog.DeviceAdapter adapter, String imei) {
        this.adapter = adapter;
        this.imei = imei;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onSelect(imei);
        }
    }
}
