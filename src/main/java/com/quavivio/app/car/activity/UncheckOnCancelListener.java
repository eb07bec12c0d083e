/*
 * Dialog button handler that resets speedAlarmCheck to unchecked when the checked flag fixed at
 * construction is false. When the flag is true, it leaves the switch as it is.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class UncheckOnCancelListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity activity;
    final boolean checked;

    UncheckOnCancelListener(DeviceSettingActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!checked) {
            activity.speedAlarmCheck.setChecked(false);
        }
    }
}
