/*
 * Sends the command with parameter "1", "2" or "3" depending on which of three radio buttons is
 * checked, checking them in order so the earliest checked one decides. A send is followed by the
 * activity's loading view and by setting the dialog's mShowing flag to true through reflection. If
 * none is checked, mShowing is set to false, a long toast is shown and the method returns, so the
 * dialog stays up and no loading view appears.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 单选发送监听器（参数1、2、3）
 */
class RadioChoiceSendListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final RadioButton           radioFirst;
    final Command               command;
    final RadioButton           radioSecond;
    final RadioButton           radioThird;

    /**
     * Arguments come as activity, first button, command, second button, third button. Reordering
     * the buttons shifts which of "1" to "3" each one sends.
     */
    RadioChoiceSendListener(CommandListActivity a, RadioButton r1, Command c,
            RadioButton r2, RadioButton r3) {
        activity = a;
        radioFirst = r1;
        command = c;
        radioSecond = r2;
        radioThird = r3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* 根据选中的单选按钮发送对应参数 */
        if (radioFirst.isChecked()) {
            // sendCommand's result overwrites the activity's pendingRequestId, with this
            // listener's hashCode as the first argument.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), "1");
        } else if (radioSecond.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), "2");
        } else if (radioThird.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei, String.valueOf(command.id), "3");
        } else {
            // 未选中任何选项：将mShowing设为false，使对话框在点击按钮后不会被关闭
            try {
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            Toast.makeText(activity, activity.getString(R.string.cmd_check_tick),
                    Toast.LENGTH_LONG).show();
            // The early return skips the loading view, since no request was made.
            return;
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
