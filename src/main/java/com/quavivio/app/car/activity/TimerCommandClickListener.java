/*
 * Validates an optional interval typed into the dialog and sends the command with either that
 * interval or "0", depending on which of two radio buttons is checked. Empty input keeps the
 * default "10". A non-empty value must parse to an integer from 10 to 18000 (300 * 60); otherwise
 * mShowing is set to false by reflection, a long toast is shown and the method returns with the
 * dialog still open. After the radio branch, it shows the loading view and sets mShowing back to
 * true.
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

/**
 * 定时发送命令对话框的确定按钮监听器
 */
class TimerCommandClickListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText input;
    final RadioButton radioTimer;
    final Command command;
    final RadioButton radioNone;

    TimerCommandClickListener(CommandListActivity a, EditText i, RadioButton r1,
            Command c, RadioButton r2) {
        activity = a;
        input = i;
        radioTimer = r1;
        command = c;
        radioNone = r2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The default used when the field is left empty. It already meets the lower bound of 10.
        String time = "10";

        if (!TextUtils.isEmpty(input.getText().toString())) {
            time = input.getText().toString();
            Integer num = null;
            try {
                num = Integer.parseInt(time);
            } catch (NumberFormatException e) {
                // 非数字或超出int范围，按超出范围处理
            }

            // Examples: "9" and "18001" are rejected, while "10" and "18000" pass. "abc" leaves
            // num null and is rejected too.
            if (num == null || num < 10 || num > 300 * 60) {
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
                        activity.getString(R.string.cmd_timer_pack_tip),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }

        /* 根据选中的单选按钮发送对应参数 */
        if (radioTimer.isChecked()) {
            // The text is sent as typed, so "0030" passes as 30 and goes out as "0030".
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), time);
        } else if (radioNone.isChecked()) {
            // This branch sends "0" without using the typed value, though a non-empty value has
            // still been range-checked above.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), "0");
        }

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
