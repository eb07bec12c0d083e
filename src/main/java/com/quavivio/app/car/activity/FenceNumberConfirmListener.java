/*
 * Validates a fence number typed into the dialog and sends it as the command parameter when it is
 * an integer from 1 to 5. Empty text, or a value that is out of range or unparsable, sets the
 * dialog's mShowing flag to false through reflection and shows a long toast, so the dialog stays
 * open for another try. On success it stores the id returned by sendCommand in the activity's
 * pendingRequestId, shows the loading view and sets mShowing back to true.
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

/**
 * 围栏编号对话框的确定按钮监听器（编号范围1到5）
 */
class FenceNumberConfirmListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText              input;
    final Command               command;

    FenceNumberConfirmListener(CommandListActivity a, EditText i, Command c) {
        activity = a;
        input = i;
        command = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(input.getText().toString())) {
            // 将mShowing设为false，使对话框在点击按钮后不会被关闭
            try {
                // Reflection reads mShowing from the dialog class's direct superclass. If that
                // fails, only the stack trace is printed and the flag is unchanged.
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            Toast.makeText(activity, activity.getString(R.string.cmd_check_input),
                    Toast.LENGTH_LONG).show();
        } else {
            String time = input.getText().toString();

            Integer num;
            try {
                // Integer.parseInt does not trim, so " 3" or "3.0" throw and fall back to 0, which
                // the range check then rejects.
                num = Integer.parseInt(time);
            } catch (NumberFormatException e) {
                num = 0;
            }

            if (num < 1 || num > 5) {
                // 将mShowing设为false，使对话框在点击按钮后不会被关闭
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                Toast.makeText(activity,
                        activity.getString(R.string.cmd_fence_number_tip),
                        Toast.LENGTH_LONG).show();
            } else {
                // The raw text is sent, not num, so "05" or "+3" pass the check and go out exactly
                // as typed.
                activity.pendingRequestId = activity.deviceService.sendCommand(
                        this.hashCode(), CarOnlineApp.sToken.access_token,
                        CarOnlineApp.sAccount, activity.device.imei,
                        String.valueOf(command.id), time);

                activity.showDefaultLoading();
                // 将mShowing恢复为true，使对话框能够正常关闭
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
