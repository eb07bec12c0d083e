/*
 * Handles OK on the delete-SOS-numbers dialog. It turns the ticked slots into a list of slot
 * numbers and sends that list as the command's value through the owning activity. If no slot was
 * ticked, it keeps the dialog open.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class SosDeleteCommandListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final boolean[] checks;
    final Command command;

    SosDeleteCommandListener(final CommandListActivity activity, final boolean[] checks, final Command command) {
        this.activity = activity;
        this.checks = checks;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final StringBuilder sb = new StringBuilder();
        boolean valid = false;
        // Reads exactly checks[0] to checks[2], so the array must hold at least three entries;
        // slots are sent 1-based, e.g. {false, true, true} gives "2,3".
        if (checks[0]) {
            sb.append("1");
            valid = true;
        }
        if (checks[1]) {
            if (valid) {
                sb.append(",");
            }
            sb.append("2");
            valid = true;
        }
        if (checks[2]) {
            if (valid) {
                sb.append(",");
            }
            sb.append("3");
            valid = true;
        }

        if (valid) {
            // The request id goes to activity.pendingRequestId, with this listener's hashCode as
            // the first argument.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), sb.toString());
            activity.showLoadingDialog();
            // allow dismiss
            try {
                // Same mShowing switch as in SosAddCommandListener: true lets the dialog close
                // once the request has started.
                final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // deny dismiss
            try {
                final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // false makes the dismiss that follows this click skip, so the choices stay on
                // screen next to the toast.
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity.getApplicationContext(), R.string.del_phone_num, Toast.LENGTH_SHORT).show();
        }
    }
}
