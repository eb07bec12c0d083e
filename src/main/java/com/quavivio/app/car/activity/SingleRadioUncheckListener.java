/*
 * A checked-change listener that clears one held radio whenever the watched button becomes
 * checked, so the two behave as a pair where only one is selected. Unchecking does nothing.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class SingleRadioUncheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radio;

    SingleRadioUncheckListener(final CommandListActivity activity, final RadioButton radio) {
        this.activity = activity;
        this.radio = radio;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio.setChecked(false);
        }
    }
}
