/*
 * Validates the sensor dialog's three numeric fields and one of three mode boxes, then sends one
 * command string through the activity's device service. Checks run in a fixed order: empty fields,
 * sensor range, GPS range, alarm range, mode, then the combined limit. The first failure sets the
 * dialog's private mShowing flag to false so the click does not close it, shows its own toast and
 * returns. On success the request id goes to the activity, the loading dialog is shown and
 * mShowing is set back to true.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class SensorCommandClickListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText sensorInterval;
    final EditText gpsUploadInterval;
    final EditText alarmThreshold;
    final CheckBox chkDaytime;
    final CheckBox chkNightime;
    final CheckBox chkNone;
    final Command command;

    SensorCommandClickListener(CommandListActivity activity, EditText sensorInterval, EditText gpsUploadInterval, EditText alarmThreshold, CheckBox chkDaytime, CheckBox chkNightime, CheckBox chkNone, Command command) {
        this.activity = activity;
        this.sensorInterval = sensorInterval;
        this.gpsUploadInterval = gpsUploadInterval;
        this.alarmThreshold = alarmThreshold;
        this.chkDaytime = chkDaytime;
        this.chkNightime = chkNightime;
        this.chkNone = chkNone;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sensor = sensorInterval.getText().toString();
        String gps = gpsUploadInterval.getText().toString();
        String alarm = alarmThreshold.getText().toString();
        if (TextUtils.isEmpty(sensor) || TextUtils.isEmpty(gps) || TextUtils.isEmpty(alarm)) {
            // mShowing false keeps the dialog open after the button click
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_check_input), Toast.LENGTH_LONG).show();
            return;
        }
        Integer s_t = Integer.parseInt(sensor);
        Integer g_t = Integer.parseInt(gps);
        Integer a_t = Integer.parseInt(alarm);
        // Sensor interval must be 10 to 300 inclusive.
        if ((s_t < 10) || (s_t > 300)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_sensor_time_scope_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // GPS value must be 1 to 20 inclusive.
        if ((g_t < 1) || (g_t > 20)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_sensor_gps_threshold_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // Alarm value uses the same 1 to 20 inclusive range as the GPS value.
        if ((a_t < 1) || (a_t > 20)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_sensor_alarm_threshold_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // Mode boxes are tested in the order daytime, nighttime, none, giving 1, 2 or 3. If
        // several are ticked the first wins, and if none is ticked the send is refused.
        String target;
        if (chkDaytime.isChecked()) {
            target = "1";
        } else if (chkNightime.isChecked()) {
            target = "2";
        } else if (chkNone.isChecked()) {
            target = "3";
        } else {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_check_tick), Toast.LENGTH_LONG).show();
            return;
        }
        // target is always one of the digit strings set above, so this parse yields 1, 2 or 3.
        Integer t_t = Integer.parseInt(target);
        // Requires sensor >= gps*mode and gps*mode >= alarm*mode; with mode positive, the second
        // part reduces to gps >= alarm. Example: sensor 60, gps 10, alarm 5, mode 2 gives 60 >= 20
        // and 20 >= 10, which passes. With mode 3 and sensor 25 it fails, because 25 < 30.
        if ((s_t < g_t * t_t) || (g_t * t_t < a_t * t_t)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_sensor_limit_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // Sends the fields as typed, for example "60,10,5,2". Text such as "060" that parseInt
        // accepts is kept unchanged in the string.
        String value = new StringBuilder().append(sensor).append(",").append(gps).append(",").append(alarm).append(",").append(target).toString();
        // The listener's hashCode is the first argument, and the returned id replaces the
        // activity's pendingRequestId.
        activity.pendingRequestId = activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), value);
        activity.showLoadingDialog();
        // Restores mShowing so the dialog closes after a successful send, reversing any false left
        // by an earlier failed click on the same dialog.
        try {
            Field field = dialog.getClass()
                    .getSuperclass().getDeclaredField(
                            "mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
