/*
 * Positive-button handler for a timezone command sent as "sign,hour,minute", where sign is "E" or
 * "W" from two radio buttons. Both the hour and minute fields must hold text. The hour must be
 * 0..12 and the minute one of 0, 15, 30 or 45. Each rejection sets the dialog's private mShowing
 * flag to false by reflection so the dialog stays open, and shows its own toast. Only an accepted
 * entry sends the command, stores the id in activity.pendingRequestId, shows the loading view and
 * sets mShowing back to true.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

// 时区设置监听：校验小时与分钟后发送东/西时区命令
class TimezoneCommandListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    private final EditText hourEdit;
    private final EditText minuteEdit;
    private final RadioButton eastRadio;
    private final RadioButton westRadio;
    private final Command command;

    TimezoneCommandListener(CommandListActivity activity, EditText a, EditText b, RadioButton c, RadioButton d, Command command) {
        this.activity = activity;
        this.hourEdit = a;
        this.minuteEdit = b;
        this.eastRadio = c;
        this.westRadio = d;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 组包前先判断自定义的选项是否合理
        if (!TextUtils.isEmpty(hourEdit.getText().toString())
                && !TextUtils.isEmpty(minuteEdit.getText().toString())) {
            // The raw texts, not the parsed numbers, are sent, so hour "08" with minute "30" and
            // east checked gives "E,08,30".
            String vHour = hourEdit.getText().toString();
            String vMinute = minuteEdit.getText().toString();
            Integer h = Integer.parseInt(vHour);
            Integer m = Integer.parseInt(vMinute);
            // The hour is checked first, so 13 is rejected with cmd_timezone_whole_tip before the
            // minute is looked at.
            if (h < 0 || h > 12) {
                try {
                    Field field = dialog.getClass()
                            .getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_timezone_whole_tip),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The minute must be an exact quarter hour: 30 passes, while 20 goes to the else
            // branch with cmd_timezone_half_tip.
            if (m == 0 || m == 15 || m == 30 || m == 45) {
                // 分情况判断是否选择东西时区
                String sign = "";
                if (eastRadio.isChecked()) {
                    sign = "E";
                } else if (westRadio.isChecked()) {
                    sign = "W";
                }

                activity.pendingRequestId = activity.deviceService.sendCommand(
                        TimezoneCommandListener.this.hashCode(),
                        CarOnlineApp.sToken.access_token,
                        CarOnlineApp.sAccount,
                        activity.device.imei,
                        String.valueOf(command.id), sign + "," + vHour
                                + "," + vMinute);

                activity.showDefaultLoading();

                // 恢复dialog可关闭
                try {
                    // Restores mShowing after the send, so a rejection on an earlier click does
                    // not hold the dialog open now.
                    Field field = dialog.getClass()
                            .getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，表示对话框已显示
                    field.set(dialog, true);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // Rejected minute: keeps the dialog open in the same way as for a bad hour, then
                // the method ends after the toast.
                try {
                    Field field = dialog.getClass()
                            .getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_timezone_half_tip),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Either field is empty: the dialog stays open and cmd_check_input asks for both
            // values.
            try {
                Field field = dialog.getClass()
                        .getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为false，表示对话框已关闭
                field.set(dialog, false);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_check_input),
                    Toast.LENGTH_LONG).show();
        }
    }
}
