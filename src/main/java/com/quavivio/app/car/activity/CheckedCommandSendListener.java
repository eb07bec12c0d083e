/*
 * Handles OK in the password dialog shown before a command. The trimmed password is encrypted with
 * DesCipher under AppConstants.buildIdentifier() and compared with the stored
 * CarOnlineApp.sPassword. On a match the command is sent with an empty parameter, its request id
 * is kept in the activity and the loading dialog is shown; otherwise a toast reports the wrong
 * password. The dialog's private mShowing flag is set by reflection: false keeps the dialog open
 * after a wrong password, true lets it close.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.quavivio.app.framework.util.DesCipher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class CheckedCommandSendListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final View view;
    final Command command;

    CheckedCommandSendListener(final CommandListActivity activity, final View view, final Command command) {
        this.activity = activity;
        this.view = view;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // password checks first
        final String pass = ((EditText)view.findViewById(R.id.password)).getText().toString().trim();
        final DesCipher cipher = new DesCipher();
        final String encryptedPass = cipher.encrypt(AppConstants.buildIdentifier(), pass);
        if (CarOnlineApp.sPassword.equals(encryptedPass)) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), "");
            activity.showLoadingDialog();
            // allow dismiss
            try {
                final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // Setting true also undoes a false left by an earlier wrong attempt;
                // Dialog.dismiss does nothing while mShowing is false.
                field.set(dialog, true);
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // deny dismiss
            try {
                final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity.getApplicationContext(), R.string.pwd_not_correct, Toast.LENGTH_SHORT).show();
        }
    }
}
