/*
 * When the watched button becomes checked, unchecks the single radio button given at construction,
 * keeping the pair exclusive; becoming unchecked does nothing.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioUncheckOtherListenerB implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton button;
    RadioUncheckOtherListenerB(CommandListActivity activity, RadioButton button){
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            button.setChecked(false);
        }
    }
}
