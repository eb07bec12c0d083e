/*
 * Positive-button handler for an on/off command: radioOff sends argument "0" and radioOn sends
 * "1". The returned id goes to activity.pendingRequestId and the loading view is shown. The
 * dialog's private mShowing flag is then set back to true by reflection so the dialog can close.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class OnOffCommandListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;
    private final RadioButton radioOff;
    private final Command command;
    private final RadioButton radioOn;

    OnOffCommandListener(CommandListActivity activity, RadioButton radioOff,
                         Command command, RadioButton radioOn) {
        this.activity = activity;
        this.radioOff = radioOff;
        this.command = command;
        this.radioOn = radioOn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // radioOff is tested first, so it wins if both buttons are checked.
        if (radioOff.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    OnOffCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "0");
        } else if (radioOn.isChecked()) {
            activity.pendingRequestId = activity.deviceService.sendCommand(
                    OnOffCommandListener.this.hashCode(),
                    CarOnlineApp.sToken.access_token,
                    CarOnlineApp.sAccount,
                    activity.device.imei,
                    String.valueOf(command.id), "1");
        } else {
            // With neither checked, nothing is sent, no loading view or toast appears, and
            // mShowing is left untouched.
            return;
        }
        activity.showDefaultLoading();

        // 恢复dialog可关闭
        try {
            // Sets mShowing to true after a send; the field comes from the direct superclass of
            // the dialog's class, and a reflection failure is only printed.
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
