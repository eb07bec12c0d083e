/*
 * Sends one command with a single typed value when the dialog's button is clicked, then lets the
 * dialog close. The value, the command id and the activity's device imei go to the activity's
 * deviceService. The request id it returns replaces the activity's pendingRequestId before the
 * loading indicator is shown.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class DefaultValueDialogListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText valueInput;
    final Command command;

    DefaultValueDialogListener(CommandListActivity commandListActivity, EditText editText, Command command) {
        this.activity = commandListActivity;
        this.valueInput = editText;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a zero-length field falls back to "100"; text made of spaces is not empty to
        // TextUtils and is sent as typed.
        String value = "100";
        if (!TextUtils.isEmpty(this.valueInput.getText().toString())) {
            value = this.valueInput.getText().toString();
        }
        this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), value);
        this.activity.showDefaultLoading();
        try {
            // Setting the private mShowing flag, looked up on the dialog's superclass, to true
            // lets the dismiss that Android runs after a dialog button click go ahead; a failed
            // lookup is only printed.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
