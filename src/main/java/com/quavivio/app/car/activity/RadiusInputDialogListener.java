/*
 * Sends a command whose value is "radius,option" from a dialog with a radius field and four radio
 * buttons. The radius is validated first: an empty field uses "300", and a typed value must lie
 * between 100 and 1000 inclusive. Otherwise the dialog's private mShowing flag is set to false so
 * it stays open, and a toast shows the input_radius message. A valid radius is followed by the
 * index of the first checked button, "0" to "3". The request id is then stored in the activity's
 * pendingRequestId, loading is shown and the flag is set to true so the dialog closes.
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

class RadiusInputDialogListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText radiusInput;
    final RadioButton firstRadio;
    final Command command;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;
    final RadioButton fourthRadio;

    RadiusInputDialogListener(CommandListActivity commandListActivity, EditText editText, RadioButton radioButton, Command command, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4) {
        this.activity = commandListActivity;
        this.radiusInput = editText;
        this.firstRadio = radioButton;
        this.command = command;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
        this.fourthRadio = radioButton4;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Integer radius;
        String strValue;
        if (TextUtils.isEmpty(this.radiusInput.getText().toString())) {
            // The default bypasses the range check; it sits inside 100 to 1000, but a new default
            // outside that range would be sent unchecked.
            strValue = "300";
        } else {
            strValue = this.radiusInput.getText().toString();
            radius = Integer.parseInt(strValue);
            // For example "100" and "1000" pass, while "99" or "1500" keep the dialog open with
            // nothing sent and no button examined.
            if (radius.intValue() < 100 || radius.intValue() > 1000) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.valueOf(false));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.input_radius), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Buttons are tested in order and the first checked one picks the suffix; radius "500"
        // with the third button gives "500,2".
        if (this.firstRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), strValue + ",0");
        } else if (this.secondRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), strValue + ",1");
        } else if (this.thirdRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), strValue + ",2");
        } else if (this.fourthRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), strValue + ",3");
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
