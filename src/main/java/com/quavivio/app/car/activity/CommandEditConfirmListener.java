/*
 * Validates the fence command dialog and sends its values as one comma-separated command string.
 * The radius checkbox picks which inputs are required and how the string is built. Invalid input
 * clears the dialog's showing flag by reflection, so the automatic close after the click does
 * nothing and the user can correct it. Valid input sends the command, shows the loading dialog,
 * and only then restores the flag so the dialog closes.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class CommandEditConfirmListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText textFirst;
    final EditText textSecond;
    final EditText textThird;
    final EditText textFourth;
    final EditText textRadius;
    /**
     * Checked means the radius branch, using textFirst, textSecond and textRadius; unchecked means
     * the rectangle branch, using the four text fields.
     */
    final CheckBox radiusMode;
    final CheckBox enabled;
    /**
     * When noDirection is checked the direction field is left empty; otherwise inDirection picks
     * IN or OUT.
     */
    final CheckBox noDirection;
    final CheckBox inDirection;
    final CheckBox flagOne;
    final Command command;

    CommandEditConfirmListener(CommandListActivity activity, EditText textFirst, EditText textSecond, EditText textThird, EditText textFourth, EditText textRadius, CheckBox radiusMode, CheckBox enabled, CheckBox noDirection, CheckBox inDirection, CheckBox flagOne, Command command){
        this.activity = activity;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textRadius = textRadius;
        this.radiusMode = radiusMode;
        this.enabled = enabled;
        this.noDirection = noDirection;
        this.inDirection = inDirection;
        this.flagOne = flagOne;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String one = textFirst.getText().toString();
        String two = textSecond.getText().toString();
        String three = textThird.getText().toString();
        String four = textFourth.getText().toString();
        String five = textRadius.getText().toString();
        String extra = "";
        if (radiusMode.isChecked()) { //半径方式
            // Any missing value keeps the dialog open and shows a toast asking the user to check
            // the input.
            if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)
                    || TextUtils.isEmpty(five)) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，阻止对话框自动关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_check_input), Toast.LENGTH_LONG).show();
                return;
            }else{
                Float floatR;
                try {
                    // Unparseable text becomes 0 and so fails the range check: "abc" gives 0 and
                    // is rejected, "0.5" is below 1 and rejected, and "200" passes.
                    floatR = Float.parseFloat(five);
                } catch (NumberFormatException e) {
                    floatR = 0f;
                }
                if(floatR < 1 || floatR > 9999){
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，阻止对话框自动关闭
                        field.set(dialog, false);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Toast.makeText(activity, activity.getString(R.string.cmd_fence_set_radius_tip_two), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Seven fields, second always 0 in this branch; e.g. enabled, values 22.5, 113.9 and
            // 200, direction IN, flagOne off gives ON,0,22.5,113.9,200,IN,0.
            extra = (enabled.isChecked() ? "ON" : "OFF") + ","
                    + (radiusMode.isChecked() ? "0" : "1") + "," + one + ","
                    + two + "," + five + ","
                    + (noDirection.isChecked() ? "" : (inDirection
                    .isChecked() ? "IN" : "OUT")) + ","
                    + (flagOne.isChecked() ? "1" : "0");
        }else{ //矩形方式
            if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)
                    || TextUtils.isEmpty(three) || TextUtils.isEmpty(four)) {
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，阻止对话框自动关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_check_input), Toast.LENGTH_LONG).show();
                return;
            }

            // Eight fields, second always 1 here; with noDirection checked the direction is empty,
            // e.g. OFF,1,a,b,c,d,,0.
            extra = (enabled.isChecked() ? "ON" : "OFF") + ","
                    + (radiusMode.isChecked() ? "0" : "1") + "," + one + ","
                    + two + "," + three + "," + four + ","
                    + (noDirection.isChecked() ? "" : (inDirection
                    .isChecked() ? "IN" : "OUT")) + ","
                    + (flagOne.isChecked() ? "1" : "0");
        }

        // This listener's hashCode is the first argument, and the returned id is kept in
        // pendingRequestId; the texts go into the string exactly as typed.
        activity.pendingRequestId = activity.deviceService.sendCommand(this.hashCode(),
                CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei,
                String.valueOf(command.id), extra);
        activity.showLoadingDialog();
        // Set back only after sending, so a rejected click never reaches this point.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使对话框可以正常关闭
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
