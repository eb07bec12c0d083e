/*
 * Check-change listener that clears one other radio button when its own button becomes checked, so
 * the two act as one choice.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioUncheckSingleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;

    RadioUncheckSingleListener(CommandListActivity activity, RadioButton b) {
        this.activity = activity;
        this.radio = b;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Only reacts to becoming checked; the false event from unchecking the other button is
        // ignored.
        if (isChecked) {
            radio.setChecked(false);
        }
    }
}
