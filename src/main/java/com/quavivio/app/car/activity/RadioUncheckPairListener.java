/*
 * Check-change listener pairing two radio buttons: checking its own button unchecks the other one,
 * so at most one of them stays selected.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioUncheckPairListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;

    RadioUncheckPairListener(CommandListActivity activity, RadioButton b) {
        this.activity = activity;
        this.radio = b;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Uncheck events do nothing, so the pair cannot keep toggling each other through listeners
        // of this kind.
        if (isChecked) {
            radio.setChecked(false);
        }
    }
}
