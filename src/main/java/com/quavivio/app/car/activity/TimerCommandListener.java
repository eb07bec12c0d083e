/*
 * Positive-button handler for a timed upload command whose argument is "interval,count". Both
 * fields are validated only when both hold text: the interval must be 10..18000 and the count
 * 1..20. A failure sets the dialog's private mShowing flag to false by reflection to keep the
 * dialog open, and shows a toast. If either field is empty, the defaults "30" and "1" are used for
 * both. The first radio sends "interval,count" and the second sends "0,count"; afterwards the
 * loading view is shown and mShowing is set back to true.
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

// 定时上传设置监听：校验间隔与个数后发送命令，第二个选项只发送个数
class TimerCommandListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    private final EditText durationEdit;
    private final EditText countEdit;
    private final RadioButton firstRadio;
    private final Command command;
    private final RadioButton secondRadio;

    TimerCommandListener(CommandListActivity activity, EditText editText, EditText editText2, RadioButton a, Command command, RadioButton b) {
        this.activity = activity;
        this.durationEdit = editText;
        this.countEdit = editText2;
        this.firstRadio = a;
        this.command = command;
        this.secondRadio = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Defaults survive unless both fields are filled, so typing only an interval of 600 still
        // sends "30,1".
        String v1 = "30";
        String v2 = "1";
        //组包前先验证，先不管两边是不是空
        if (!TextUtils.isEmpty(durationEdit.getText().toString())) {
            if (!TextUtils.isEmpty(countEdit.getText().toString())) {
                v1 = durationEdit.getText().toString();
                v2 = countEdit.getText().toString();
                Integer n1 = 0;
                Integer n2 = 0;
                try {
                    n1 = Integer.parseInt(v1);
                    n2 = Integer.parseInt(v2);
                } catch (NumberFormatException e) {
                    // A value that cannot be read stays 0, which falls outside its range below.
                }
                // Inclusive range: 10 and 18000 pass, while 9 is rejected with cmd_timer_pack_tip.
                // The interval is checked before the count, so only the first error is reported.
                if (n1 < 10 || n1 > 18000) {
                    try {
                        Field field = dialog.getClass()
                                .getSuperclass()
                                .getDeclaredField(
                                        "mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，表示对话框已关闭
                        field.set(dialog, false);

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Toast.makeText(activity, activity.getString(R.string.cmd_timer_pack_tip), Toast.LENGTH_LONG).show();
                    return;
                }
                // Count range is 1..20 inclusive; 0 or 21 keep the dialog open and show
                // cmd_pack_tip.
                if (n2 < 1 || n2 > 20) {
                    try {
                        Field field = dialog.getClass()
                                .getSuperclass()
                                .getDeclaredField(
                                        "mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，表示对话框已关闭
                        field.set(dialog, false);

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Toast.makeText(activity, activity.getString(R.string.cmd_pack_tip), Toast.LENGTH_LONG).show();
                    return;
                }
            }

        }

        if (firstRadio.isChecked()) {
            // Sends the texts as typed: interval "600" and count "5" give "600,5".
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    TimerCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), v1 + "," + v2);
        } else if (secondRadio.isChecked()) {
            // The second option drops the interval: count "5" gives "0,5", although the interval
            // was still range-checked when both fields were filled.
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    TimerCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "0" + "," + v2);
        }

        activity.showDefaultLoading();

        // 恢复dialog可关闭
        try {
            // Resets mShowing after a send, so a rejection on an earlier click does not keep the
            // dialog open now.
            Field field = dialog.getClass()
                    .getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框已显示
            field.set(dialog, true);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


}
