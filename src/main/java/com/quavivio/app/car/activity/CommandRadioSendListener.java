/*
 * Positive-button handler that sends the command with argument "0" or "1", depending on which of
 * two radio buttons is checked. The request goes through the activity's deviceService with the
 * app-wide token and account and the device IMEI. The returned id is stored in
 * activity.pendingRequestId, then the loading view is shown. If neither button is checked,
 * reflection sets the dialog's private mShowing flag to false so the dialog treats itself as
 * already hidden and stays on screen, and a hint toast appears instead.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

// 两个选择项的命令发送监听，未选择时提示并保持dialog
class CommandRadioSendListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    private final RadioButton firstRadio;
    private final Command command;
    private final RadioButton secondRadio;

    CommandRadioSendListener(CommandListActivity activity, RadioButton a, Command command, RadioButton b) {
        this.activity = activity;
        this.firstRadio = a;
        this.command = command;
        this.secondRadio = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (firstRadio.isChecked()) {
            // The listener's hashCode is the first argument and command.id goes as text; the
            // returned id overwrites any earlier pending one. firstRadio is tested first, so it
            // wins if both are checked.
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    CommandRadioSendListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "0");
        } else if (secondRadio.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    CommandRadioSendListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "1");
        } else {
            try {
                // The field is looked up on the direct superclass of the dialog's runtime class;
                // if it is not declared there, getDeclaredField throws and the catch only prints
                // the trace.
                Field field = dialog.getClass()
                        .getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为false，表示对话框已关闭
                field.set(dialog, false);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_check_tick),
                    Toast.LENGTH_LONG).show();
            return;
        }

        activity.showDefaultLoading();

        // 恢复dialog可关闭
        try {
            // Runs only after a send; setting mShowing back to true clears a false left by an
            // earlier click with nothing checked, so the dialog can close after this click.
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
