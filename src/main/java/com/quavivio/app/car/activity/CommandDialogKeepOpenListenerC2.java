/*
 * Handles OK in a two-choice command dialog. The checked radio button picks the parameter, and the
 * command is sent through the activity's DeviceService with this listener's hashCode as tag. Its
 * request id is kept in activity.pendingRequestId. The dialog's private mShowing flag is switched
 * by reflection: false keeps the dialog open when nothing is chosen, and true lets it close after
 * a send.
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

class CommandDialogKeepOpenListenerC2 implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final RadioButton tickButton;
    final RadioButton cancelButton;
    final Command command;
    /**
     * Note the parameter order: command comes before cancelButton.
     */
    CommandDialogKeepOpenListenerC2(CommandListActivity activity, RadioButton tickButton, Command command, RadioButton cancelButton){
        this.activity = activity;
        this.tickButton = tickButton;
        this.command = command;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // tickButton sends "N" and cancelButton sends "Y". With neither checked, the dialog stays
        // open and nothing is sent.
        if (tickButton.isChecked()) {
            // tickButton is tested before cancelButton, so it wins if both report checked.
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "N");
        } else if (cancelButton.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                    CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "Y");
        } else {
            try {
                // Dialog.dismiss returns early while mShowing is false, which is what keeps the
                // dialog on screen after this click.
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为false，阻止对话框自动关闭
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity,
                    activity.getString(R.string.cmd_check_tick),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after a send, so the loading dialog never appears for an empty choice.
        activity.showLoadingDialog();
        try {
            // Resets mShowing to true in case an earlier attempt with no choice left it false.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使对话框可以正常关闭
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
