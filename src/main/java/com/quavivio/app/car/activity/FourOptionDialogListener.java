/*
 * Sends one command whose value is the index of the checked radio button, "0" to "3", when the
 * dialog's button is clicked. After a send, the request id returned by the activity's
 * deviceService is stored in pendingRequestId and the loading indicator is shown. The dialog's
 * mShowing flag is then set to true so the dialog closes. With no button checked, nothing is sent:
 * the flag is set to false so the dialog stays open, and a toast shows the cmd_check_tick message.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class FourOptionDialogListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final Command command;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;
    final RadioButton fourthRadio;

    FourOptionDialogListener(CommandListActivity commandListActivity, RadioButton radioButton, Command command, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.command = command;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
        this.fourthRadio = radioButton4;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Buttons are tested in order, so if several were checked the earliest wins; with the
        // first and third both checked, "0" is sent.
        if (this.firstRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "0");
        } else if (this.secondRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "1");
        } else if (this.thirdRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "2");
        } else if (this.fourthRadio.isChecked()) {
            this.activity.pendingRequestId = this.activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, this.activity.device.imei, String.valueOf(this.command.id), "3");
        } else {
            // Clearing mShowing makes the dismiss that follows the click treat the dialog as
            // already hidden, so it stays on screen for the user to pick an option.
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, Boolean.valueOf(false));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(this.activity, this.activity.getString(R.string.cmd_check_tick), Toast.LENGTH_LONG).show();
            // Returning here skips the loading indicator and the later step that sets mShowing
            // back to true.
            return;
        }
        this.activity.showDefaultLoading();
        try {
            Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field2.setAccessible(true);
            field2.set(dialog, Boolean.valueOf(true));
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }
}
