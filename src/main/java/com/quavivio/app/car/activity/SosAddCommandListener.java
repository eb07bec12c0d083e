/*
 * Handles OK on the add-SOS-numbers dialog. It joins up to three typed numbers and sends them as
 * the value of the given command through the owning CommandListActivity's deviceService. When
 * nothing was typed, it keeps the dialog open and shows a toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class SosAddCommandListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText firstEdit;
    final EditText secondEdit;
    final EditText thirdEdit;
    final Command command;

    SosAddCommandListener(final CommandListActivity activity, final EditText firstEdit,
            final EditText secondEdit, final EditText thirdEdit, final Command command) {
        this.activity = activity;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // valid turns true after the first non-empty field, so a comma appears only between
        // numbers: empty, "123", "456" gives "123,456", never with a leading or doubled comma.
        boolean valid = false;
        final String phone1 = firstEdit.getText().toString().trim();
        final String phone2 = secondEdit.getText().toString().trim();
        final String phone3 = thirdEdit.getText().toString().trim();
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(phone1)) {
            sb.append(phone1);
            valid = true;
        }
        if (!TextUtils.isEmpty(phone2)) {
            if (valid) {
                sb.append(",");
            }
            sb.append(phone2);
            valid = true;
        }
        if (!TextUtils.isEmpty(phone3)) {
            if (valid) {
                sb.append(",");
            }
            sb.append(phone3);
            valid = true;
        }

        if (valid) {
            // The returned id is stored on the activity, and this listener's hashCode is passed as
            // the first argument.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), sb.toString());
            activity.showLoadingDialog();
            // allow dismiss
            try {
                // mShowing is looked up on the dialog class's direct superclass; if it is not
                // found there, the exception is only printed and the dialog keeps its normal
                // close-on-click.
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
                // With mShowing false, the dialog's own dismiss after this click finds it not
                // showing and skips closing, so the user can fill in a number; the valid branch
                // sets the field back to true.
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity.getApplicationContext(), R.string.no_phone_num, Toast.LENGTH_SHORT).show();
        }
    }
}
