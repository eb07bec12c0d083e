/*
 * Turns a four-way radio choice in a dialog into a device command request. On click it finds the
 * checked radio and sends the command id with that option's index through the activity's device
 * service. It stores the returned id in the activity's pendingRequestId and shows the loading
 * dialog. Finally it sets the dialog's mShowing flag so the press can close the dialog.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class FourOptionCommandListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final RadioButton zeroRadio;
    final Command command;
    final RadioButton oneRadio;
    final RadioButton twoRadio;
    final RadioButton threeRadio;

    FourOptionCommandListener(final CommandListActivity activity, final RadioButton zeroRadio,
            final Command command, final RadioButton oneRadio, final RadioButton twoRadio, final RadioButton threeRadio) {
        this.activity = activity;
        this.zeroRadio = zeroRadio;
        this.command = command;
        this.oneRadio = oneRadio;
        this.twoRadio = twoRadio;
        this.threeRadio = threeRadio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Radios are tested in order zero to three, so the first checked one wins; for example,
        // with only twoRadio checked the string "2" is sent. this.hashCode() goes first as the
        // request tag.
        if (zeroRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), String.valueOf(0));
        } else if (oneRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), String.valueOf(1));
        } else if (twoRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), String.valueOf(2));
        } else if (threeRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), String.valueOf(3));
        } else {
            // With no radio checked, nothing is sent, no loading dialog appears and the flag is
            // left untouched.
            return;
        }
        activity.showLoadingDialog();
        // allow dismiss
        try {
            // The field is looked up on the direct superclass only; if it is missing, the
            // exception is printed and the already-sent request stands.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
