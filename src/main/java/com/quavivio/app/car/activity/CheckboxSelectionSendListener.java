/*
 * Builds a comma-separated list of the ticked option numbers from a two-entry boolean array and,
 * when at least one is ticked, sends it as the command parameter through the activity's device
 * service and shows the loading view. When nothing is ticked, it sets the dialog's mShowing flag
 * to false by reflection and shows a short toast instead, so the button press leaves the dialog
 * up.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 复选发送监听器
 */
class CheckboxSelectionSendListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    /**
     * Held by reference, not copied, so onClick reads whatever ticks were written into the same
     * array before the click. The array needs at least two entries, or indexing throws.
     */
    final boolean[]             checks;
    final Command               command;

    CheckboxSelectionSendListener(CommandListActivity a, boolean[] c, Command cc) {
        activity = a;
        checks = c;
        command = cc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder builder = new StringBuilder();
        boolean add = false;

        /* 勾选了哪一项，就将其序号用逗号拼接起来 */
        if (checks[0]) {
            builder.append("1");
            add = true;
        }
        // Example: both ticked gives "1,2", and only the second gives "2", because the comma is
        // added only after an earlier entry.
        if (checks[1]) {
            if (add) {
                builder.append(",");
            }
            builder.append("2");
            add = true;
        }

        /* 至少勾选了一项 */
        if (add) {
            /* 发送拼接的序号 */
            activity.pendingRequestId = activity.deviceService
                    .sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token,
                            CarOnlineApp.sAccount, activity.device.imei,
                            String.valueOf(command.id), builder.toString());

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
            return;
        }

        // 未勾选任何项：将mShowing设为false，使对话框在点击按钮后不会被关闭
        try {
            // The field is looked up on the direct superclass of the dialog's class. If that
            // fails, the stack trace is printed and the flag is left as it was.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Toast.makeText(activity.getApplicationContext(), R.string.del_phone_num,
                Toast.LENGTH_SHORT).show();
    }
}
