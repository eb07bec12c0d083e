/*
 * Check-change listener that, when its button becomes checked, unchecks one other radio button, so
 * two separate buttons behave as a single choice.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioUncheckLinkedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;

    RadioUncheckLinkedListener(CommandListActivity activity, RadioButton b) {
        this.activity = activity;
        this.radio = b;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Acting only on true means the paired button's own listener of this kind, fired with
        // false, does nothing.
        if (isChecked) {
            radio.setChecked(false);
        }
    }
}
