/*
 * Selection callback used by DeviceRechargedDialog. It closes the dialog and opens LoginActivity
 * from the dialog's activity, passing the chosen IMEI and FromRecharge set to true.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

class DeviceLoginCallback implements DeviceRechargedDialog.DeviceSelectCallback {

    final DeviceRechargedDialog dialog;

    DeviceLoginCallback(DeviceRechargedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(String imei) {
        //跳转登录界面
        dialog.dismiss();
        Intent intent = new Intent(dialog.activity, LoginActivity.class);
        intent.putExtra("FromRecharge", true);
        intent.putExtra("imei", imei);
        dialog.activity.startActivity(intent);
    }
}
