/*
 * Sends a two-part command value "range,time" from a dialog with two radio buttons and two number
 * fields. The first button sends "0,0" without reading the fields. The second requires both
 * fields, checks range is 1 to 9 and time is 0 to 60, and sends the text as typed. Each rejection
 * sets the dialog's private mShowing flag to false so the dialog stays open, shows a toast and
 * returns. An accepted input stores the returned request id in the activity's pendingRequestId,
 * shows loading and sets the flag to true so the dialog closes.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class MotionDialogListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final Command command;
    final RadioButton secondRadio;
    final EditText rangeInput;
    final EditText tipInput;

    MotionDialogListener(CommandListActivity commandListActivity, RadioButton radioButton, Command command, RadioButton radioButton2, EditText editText, EditText editText2) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.command = command;
        this.secondRadio = radioButton2;
        this.rangeInput = editText;
        this.tipInput = editText2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Integer time;
        Integer range;
        String strTime;
        String strRange;

        // The first button takes priority over the second and skips every field check.
        if (this.firstRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "0,0");
        } else {
            if (this.secondRadio.isChecked()) {
                // An empty field in either input rejects the whole value before any parsing, so
                // parseInt below never sees a zero-length string; the cmd_check_input toast is
                // shown.
                if (TextUtils.isEmpty(this.rangeInput.getText().toString()) || TextUtils.isEmpty(this.tipInput.getText().toString())) {
                    try {
                        Field field3 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field3.setAccessible(true);
                        field3.set(dialog, Boolean.valueOf(false));
                    } catch (Exception e2) {
                        ThrowableExtension.printStackTrace(e2);
                    }
                    Toast.makeText(this.activity, this.activity.getString(R.string.cmd_check_input), Toast.LENGTH_LONG).show();
                    return;
                }
                strRange = this.rangeInput.getText().toString();
                strTime = this.tipInput.getText().toString();
                range = Integer.parseInt(strRange);
                time = Integer.parseInt(strTime);
                // Bounds are inclusive and range is checked before time, so range "10" with a bad
                // time reports only the range message.
                if (range.intValue() < 1 || range.intValue() > 9) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, Boolean.valueOf(false));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Toast.makeText(this.activity, this.activity.getString(R.string.cmd_motion_range), Toast.LENGTH_LONG).show();
                    return;
                } else if (time.intValue() < 0 || time.intValue() > 60) {
                    try {
                        Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field2.setAccessible(true);
                        field2.set(dialog, Boolean.valueOf(false));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Toast.makeText(this.activity, this.activity.getString(R.string.cmd_motion_tip), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The typed strings, not the parsed numbers, are joined, so range "3" and time
                    // "05" go out as "3,05".
                    this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), strRange + "," + strTime);
                }
            }
        }
        this.activity.showDefaultLoading();
        try {
            Field field4 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field4.setAccessible(true);
            field4.set(dialog, Boolean.valueOf(true));
        } catch (Exception e3) {
            ThrowableExtension.printStackTrace(e3);
        }
    }
}
