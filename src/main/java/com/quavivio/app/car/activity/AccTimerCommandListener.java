/*
 * Checks the two numbers typed into the timer-command dialog and sends them as one comma-joined
 * command parameter. Each rejection sets the dialog's private mShowing flag to false by reflection
 * before showing a tip, and a send sets it back to true. The id the device service returns for the
 * send is stored on the CommandListActivity in pendingRequestId.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

/**
 * Positive-button handler for the two-value timer command. Bad input keeps the dialog open with a
 * tip; good input sends "sleep,preheat" and lets the dialog close.
 */
class AccTimerCommandListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText sleepInput;
    final EditText preheatInput;
    final Command command;

    AccTimerCommandListener(CommandListActivity activity, EditText sleepInput, EditText preheatInput, Command command) {
        this.activity = activity;
        this.sleepInput = sleepInput;
        this.preheatInput = preheatInput;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The empty check runs first, so the parsing below never sees empty text.
        if (TextUtils.isEmpty(sleepInput.getText().toString()) || TextUtils.isEmpty(preheatInput.getText().toString())) {
            // mShowing false keeps the dialog open after the button click
            try {
                // If reflection fails, only the stack trace is printed and the dialog closes as
                // usual even though the tip shows.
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
        String s = sleepInput.getText().toString();
        String p = preheatInput.getText().toString();
        Integer i_s = Integer.parseInt(s);
        Integer i_p = Integer.parseInt(p);
        // Zero passes as-is. Any other value must lie in 5..18000, so 0, 5 and 18000 pass while 4
        // and 18001 are rejected.
        if ((i_s != 0) && (i_s < 5 || i_s > 18000)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_timer_acc_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // The preheat value follows the same rule and shows the same tip.
        if ((i_p != 0) && (i_p < 5 || i_p > 18000)) {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_timer_acc_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // The raw text is sent, not the parsed numbers. For example, "0" and "300" go out as
        // "0,300".
        activity.pendingRequestId = activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), s + "," + p);
        // The loading dialog is shown only after the request has been sent.
        activity.showLoadingDialog();
        // mShowing true lets the dialog close again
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
