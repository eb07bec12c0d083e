/*
 * Check-change listener that unchecks one other radio button whenever its own button becomes
 * checked, keeping the two mutually exclusive.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioUncheckOtherListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;

    RadioUncheckOtherListener2(CommandListActivity activity, RadioButton b) {
        this.activity = activity;
        this.radio = b;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The false event raised by setChecked(false) on a paired listener of this kind is ignored
        // here.
        if (isChecked) {
            radio.setChecked(false);
        }
    }
}
