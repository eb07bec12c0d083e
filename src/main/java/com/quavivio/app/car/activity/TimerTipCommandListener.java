/*
 * Positive-button handler of CommandListActivity's timed-command dialog. It checks the typed
 * interval and sends the command through the activity's DeviceService with that value or 0,
 * depending on which radio is checked. The request id is stored on the activity and its loading
 * dialog is shown. The dialog superclass's mShowing flag is written by reflection to keep the
 * dialog open or let it close.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class TimerTipCommandListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText editText;
    final RadioButton customRadio;
    final Command command;
    final RadioButton zeroRadio;

    TimerTipCommandListener(final CommandListActivity activity, final EditText editText, final RadioButton customRadio, final Command command, final RadioButton zeroRadio) {
        this.activity = activity;
        this.editText = editText;
        this.customRadio = customRadio;
        this.command = command;
        this.zeroRadio = zeroRadio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Default value 10 is used when the field is empty; for example, empty input with the
        // custom radio checked sends "10".
        String pack = "10";
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            pack = editText.getText().toString();
            Integer value = Integer.parseInt(pack);
            // The accepted range is 10 to 18000 inclusive: 9 or 18001 keep the dialog open and
            // show a toast, while 10 and 18000 pass.
            if (value < 10 || value > 18000) {
                // invalid value, deny dismiss
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_timer_pack_tip), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // If neither radio is checked, no request is sent and pendingRequestId keeps its previous
        // value.
        if (customRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), pack);
        } else if (zeroRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), String.valueOf(0));
        }
        activity.showLoadingDialog();
        // allow dismiss
        try {
            // Writing true lets the dialog close after this click, also when an earlier attempt
            // was rejected.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
