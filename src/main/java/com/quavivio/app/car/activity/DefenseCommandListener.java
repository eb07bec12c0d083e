/*
 * Positive-button handler that sends the command with a single duration argument taken from an
 * EditText. An empty field sends the default "10". A filled field must parse to 1..60; otherwise
 * reflection sets the dialog's private mShowing flag to false to keep it open and a hint toast is
 * shown. After a send, the id goes to activity.pendingRequestId, the loading view is shown and
 * mShowing is set back to true.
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

// 设防命令监听，输入值需在1到60之间，为空时使用默认值10
class DefenseCommandListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    private final EditText durationEdit;
    private final Command command;

    DefenseCommandListener(CommandListActivity activity, EditText a, Command command) {
        this.activity = activity;
        this.durationEdit = a;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Default used when the field is empty; it skips the range check entirely.
        String d = "10";
        if (!TextUtils.isEmpty(durationEdit.getText().toString())) {
            d = durationEdit.getText().toString();
            Integer n = Integer.parseInt(d);
            // Bounds are inclusive: 1 and 60 pass, while 0 or 61 keep the dialog open with the
            // cmd_defense_tip toast.
            if (n < 1 || n > 60) {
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
                Toast.makeText(activity, activity.getString(R.string.cmd_defense_tip),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        // d is the field text exactly as typed, so "07" passes the check as 7 but is sent as "07".
        activity.pendingRequestId = activity.deviceService.sendCommand(
                DefenseCommandListener.this.hashCode(),
                CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                activity.device.imei, String.valueOf(command.id), d);

        activity.showDefaultLoading();

        // 恢复dialog可关闭
        try {
            // Restores mShowing so that a value rejected on an earlier click does not stop the
            // dialog from closing now.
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
