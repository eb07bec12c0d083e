/*
 * Confirm handler of the speed alarm input dialog. It validates the typed speed and, when the
 * speed is valid, sends a request enabling the speed alarm at that speed and records it in
 * pendingSpeedAlarm. The checked flag is fixed at construction. When it is false, empty or
 * non-numeric input also resets speedAlarmCheck to unchecked.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

class SpeedInputListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity activity;
    final EditText input;
    final boolean checked;

    SpeedInputListener(DeviceSettingActivity activity, EditText input, boolean checked) {
        this.activity = activity;
        this.input = input;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String txt = input.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(txt)) {
            Toast
                    .makeText(activity,
                            activity.getString(R.string.cmd_check_input),
                            Toast.LENGTH_SHORT).show();
            if (!checked) {
                activity.speedAlarmCheck.setChecked(false);
            }
        } else {
            int result;
            try {
                // Integer.valueOf rejects non-digits and values beyond int range, such as "abc" or
                // "99999999999". Both take the same toast-and-uncheck path as empty input.
                result = Integer.valueOf(txt);
            } catch (NumberFormatException e) {
                Toast
                        .makeText(activity,
                                activity.getString(R.string.cmd_check_input),
                                Toast.LENGTH_SHORT).show();
                if (!checked) {
                    activity.speedAlarmCheck.setChecked(false);
                }
                return;
            }
            // The minimum is 20. An input of "15" or "-5" shows cmd_check_low, sends nothing and
            // leaves the switch untouched, while "20" is sent with flag true.
            if (result < 20) {
                Toast
                        .makeText(activity,
                                activity.getString(R.string.cmd_check_low),
                                Toast.LENGTH_SHORT).show();
            } else {
                DeviceSettingActivity.speedAlarmRequestId = activity.serverApi.setSpeedAlarm(this.hashCode(), activity.device.imei,
                        true, result, CarOnlineApp.sAccount,
                        CarOnlineApp.sToken.access_token);
                activity.pendingSpeedAlarm.flag = true;
                activity.pendingSpeedAlarm.speed = result;
                activity.showLoading();
            }
        }
    }
}
