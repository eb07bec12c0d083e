/*
 * Collects up to two trimmed phone numbers from the dialog's text fields, joins the non-empty ones
 * with a comma and sends them as the command parameter through the activity's device service. With
 * at least one number, it shows the loading view and sets mShowing to true by reflection. With
 * both fields empty, it sets mShowing to false and shows a short toast, so the dialog stays open.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 两个输入框发送监听器
 */
class TwoInputSendListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText              inputFirst;
    final EditText              inputSecond;
    final Command               command;

    TwoInputSendListener(CommandListActivity a, EditText i1, EditText i2, Command c) {
        activity = a;
        inputFirst = i1;
        inputSecond = i2;
        command = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming first means a field holding only spaces counts as empty.
        String phone1 = inputFirst.getText().toString().trim();
        String phone2 = inputSecond.getText().toString().trim();
        StringBuilder buider = new StringBuilder();
        boolean add = false;

        /* 填写了哪个号码，就将哪个号码用逗号拼接起来 */
        if (!TextUtils.isEmpty(phone1)) {
            buider.append(phone1);
            add = true;
        }
        // Example: "123 " and " 456" give "123,456", and an empty first field gives just "456"
        // with no leading comma.
        if (!TextUtils.isEmpty(phone2)) {
            if (add) {
                buider.append(",");
            }
            buider.append(phone2);
            add = true;
        }

        /* 至少填写了一个号码 */
        if (add) {
            /* 发送拼接的号码 */
            activity.pendingRequestId = activity.deviceService
                    .sendCommand(this.hashCode(), CarOnlineApp.sToken.access_token,
                            CarOnlineApp.sAccount, activity.device.imei,
                            String.valueOf(command.id), buider.toString());

            // Shown only after the numbers have been handed to sendCommand.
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

        // 未填写号码：将mShowing设为false，使对话框在点击按钮后不会被关闭
        try {
            // The lookup targets the dialog class's direct superclass. A failure is only printed,
            // leaving the flag as it was.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Toast.makeText(activity.getApplicationContext(), R.string.no_phone_num,
                Toast.LENGTH_SHORT).show();
    }
}
