/*
 * Handles the confirm button of the fence dialog. It reads the fence number, center latitude,
 * longitude and radius, checks them, and either sends one fence command or keeps the dialog open
 * with a toast. Holding the dialog open relies on setting its private mShowing flag to false
 * before the click returns. After a send the flag is set back to true, the request id is stored on
 * the activity, and the activity's loading dialog is shown.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Command;

import java.lang.reflect.Field;

class FenceCommandClickListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    final EditText fenceNo;
    final EditText centerLat;
    final EditText centerLng;
    final EditText radius;
    final CheckBox chkClear;
    final CheckBox chkIn;
    final CheckBox chkOut;
    final Command command;

    FenceCommandClickListener(CommandListActivity activity, EditText fenceNo, EditText centerLat, EditText centerLng, EditText radius, CheckBox chkClear, CheckBox chkIn, CheckBox chkOut, Command command) {
        this.activity = activity;
        this.fenceNo = fenceNo;
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        this.radius = radius;
        this.chkClear = chkClear;
        this.chkIn = chkIn;
        this.chkOut = chkOut;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String no = fenceNo.getText().toString();
        String lat = centerLat.getText().toString();
        String lng = centerLng.getText().toString();
        String dis = radius.getText().toString();
        // Any empty field stops the send. The text is not trimmed, so a field holding only spaces
        // passes this check.
        if (TextUtils.isEmpty(no) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.isEmpty(dis)) {
            // mShowing false keeps the dialog open after the button click
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_check_input), Toast.LENGTH_LONG).show();
            return;
        }
        Integer id;
        Integer r;
        // Unparseable number or radius text becomes 0, which the range checks below reject. Bad
        // text therefore gets the same toast as an out-of-range value.
        try {
            id = Integer.parseInt(no);
        } catch (NumberFormatException e) {
            id = 0;
        }
        try {
            r = Integer.parseInt(dis);
        } catch (NumberFormatException e) {
            r = 0;
        }
        // Fence number must be 1 to 5 inclusive and the radius strictly positive; each failure has
        // its own toast.
        if ((id >= 1) && (id <= 5)) {
            if (r > 0) {
                // Example: number 2, center 22.5 and 113.9, radius 300, clear unchecked, in
                // checked, out checked gives "2,ON,0,22.5,113.9,300,IN,1". Clear checked leaves
                // the direction field empty. Otherwise IN wins over OUT, and neither box checked
                // still sends OUT. Lat, lng and radius are sent as the typed text.
                String value = no + "," + "ON" + "," + "0" + "," + lat + "," + lng + "," + dis + ","
                        + (chkClear.isChecked() ? "" : (chkIn.isChecked() ? "IN" : "OUT")) + ","
                        + (chkOut.isChecked() ? "1" : "0");
                // The listener's own hashCode is the first argument, and the returned id replaces
                // the activity's pendingRequestId.
                activity.pendingRequestId = activity.deviceService.sendCommand(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.device.imei, String.valueOf(command.id), value);
                activity.showLoadingDialog();
                // Setting mShowing back to true lets the click's normal dismissal close the dialog
                // after a successful send.
                try {
                    Field field = dialog.getClass()
                            .getSuperclass().getDeclaredField(
                                    "mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                try {
                    Field field = dialog.getClass()
                            .getSuperclass().getDeclaredField(
                                    "mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Toast.makeText(activity, activity.getString(R.string.cmd_fence_set_radius_tip), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Toast.makeText(activity, activity.getString(R.string.cmd_fence_number_tip), Toast.LENGTH_LONG).show();
        }
    }
}
