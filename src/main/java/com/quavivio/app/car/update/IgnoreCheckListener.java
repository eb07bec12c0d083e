/*
 * Copies the checkbox state into the activity's ignoreVersion, so unchecking undoes an earlier
 * check; the choice takes effect only when onDestroy saves it.
 */
package com.quavivio.app.car.update;

import android.widget.CompoundButton;

class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {

    IgnoreCheckListener(final GarroriaUpdateDialogActivity activity) {
        this.activity = activity;
    }

    final GarroriaUpdateDialogActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.ignoreVersion = isChecked;
    }
}
