/*
 * Sends the phone-number command using the number typed in the dialog. An empty field keeps the
 * dialog open and shows a toast. A filled field sends the command, shows the loading dialog and
 * lets the dialog close.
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

class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText phoneText;
    final Command command;
    PhoneNumberConfirmListener(CommandListActivity activity, EditText phoneText, Command command){
        this.activity = activity;
        this.phoneText = phoneText;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only truly empty text is rejected; whitespace-only text passes and is sent as typed.
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            try {
                // Clearing the flag turns the automatic close after this click into a no-op, so
                // the user can type a number.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为false，阻止对话框自动关闭
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity.getApplicationContext(), R.string.no_phone_num,
                    Toast.LENGTH_LONG).show();
        } else {
            String phone = phoneText.getText().toString();
            // The typed number is the whole payload; the listener's hashCode is the first
            // argument, and the returned id goes to pendingRequestId.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei,
                    String.valueOf(command.id), phone);
            activity.showLoadingDialog();
            try {
                // Restored only after sending, so the dialog closes while the loading dialog is
                // up.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，使对话框可以正常关闭
                field.set(dialog, true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
