/*
 * Sends a timer command from a dialog with a number field and two radio buttons. The field is
 * checked before the buttons: empty means "10", and typed text must parse to a number from 3 to
 * 65535 inclusive. Otherwise the dialog's private mShowing flag is set to false so it stays open,
 * and a toast shows the cmd_timer_tip message. The first button sends the value and the second
 * sends "0". The request id goes to the activity's pendingRequestId, loading is shown and the flag
 * is set to true so the dialog closes.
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

class TimerInputDialogListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText timerInput;
    final RadioButton firstRadio;
    final Command command;
    final RadioButton secondRadio;

    TimerInputDialogListener(CommandListActivity commandListActivity, EditText editText, RadioButton radioButton, Command command, RadioButton radioButton2) {
        this.activity = commandListActivity;
        this.timerInput = editText;
        this.firstRadio = radioButton;
        this.command = command;
        this.secondRadio = radioButton2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value;
        Integer valueNum = null;
        if (TextUtils.isEmpty(this.timerInput.getText().toString())) {
            value = "10";
        } else {
            value = this.timerInput.getText().toString();
            try {
                valueNum = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Text that is not a number is treated as out of range.
            }
            // Validation applies whichever button is checked, so typing "2" also blocks the second
            // button's "0"; "3" and "65535" themselves pass.
            if (valueNum == null || valueNum.intValue() < 3 || valueNum.intValue() > 65535) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.valueOf(false));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.cmd_timer_tip), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (this.firstRadio.isChecked()) {
            // The typed text is sent unchanged, so "007" parses to 7, passes the check and goes
            // out as "007".
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), value);
        } else if (this.secondRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "0");
        }
        this.activity.showDefaultLoading();
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
