/*
 * Positive-button handler for a command whose argument is chosen among four radio buttons and sent
 * as "0" through "3". The buttons are tested in order, so if several are checked, the first one
 * wins. With none checked, reflection sets the dialog's private mShowing flag to false to keep it
 * open, and a cmd_check_tick toast is shown. After a send, the returned id is stored in
 * activity.pendingRequestId, the loading view appears and mShowing is set back to true.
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

// 四个选择项的命令发送监听，未选择时提示并保持dialog
class FourRadioCommandListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    /**
     * Selecting this button sends argument "0"; radioOne, radioTwo and radioThree send "1", "2"
     * and "3".
     */
    private final RadioButton radioZero;
    private final Command command;
    private final RadioButton radioOne;
    private final RadioButton radioTwo;
    private final RadioButton radioThree;

    FourRadioCommandListener(CommandListActivity activity, RadioButton a, Command command, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree) {
        this.activity = activity;
        this.radioZero = a;
        this.command = command;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (radioZero.isChecked()) {
            // Arguments are the listener's hashCode, the app-wide access token and account, the
            // device IMEI, command.id as text, and the selected index.
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    FourRadioCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "0");
        } else if (radioOne.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    FourRadioCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "1");
        } else if (radioTwo.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    FourRadioCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "2");
        } else if (radioThree.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    FourRadioCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "3");
        } else {
            try {
                // With mShowing false, the dialog's own dismissal after the button click treats it
                // as already hidden, so it remains on screen for a new choice.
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
            // Returns before the loading view, so no loading indicator appears for a request that
            // was never sent.
            return;
        }

        activity.showDefaultLoading();

        // 恢复dialog可关闭
        try {
            // Clears any false left by an earlier click with no choice, so this time the dialog
            // can close.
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
