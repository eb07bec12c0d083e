/*
 * Confirm handler of the rename dialog in DeviceSettingActivity. It sends the input field's text
 * as the device's new name. The one account compared at the top gets a modify_warm toast instead.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

class NameModifyListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity activity;
    final EditText input;

    NameModifyListener(DeviceSettingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null check comes first, so a null account never calls equals and falls through to
        // the rename request.
        if (CarOnlineApp.sAccount != null
                && CarOnlineApp.sAccount.equals("体验用户")) {
            Toast.makeText(activity,
                    activity.getString(R.string.modify_warm),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The name is stored in newName untrimmed before the request is sent along with the
            // token, account, device imei and user id.
            activity.newName = input.getText().toString();
            activity.serverApi.modifyName(this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount, activity.newName,
                    activity.device.imei, activity.userInfo.id);
        }
    }
}
