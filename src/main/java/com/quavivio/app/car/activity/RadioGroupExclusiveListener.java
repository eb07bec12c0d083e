/*
 * When the watched button becomes checked, clears the three radio buttons given at construction,
 * so they act as one exclusive group with it.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioGroupExclusiveListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;
    RadioGroupExclusiveListener(CommandListActivity activity, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio){
        this.activity = activity;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change to checked acts; becoming unchecked leaves the other three alone.
        if (isChecked) {
            firstRadio.setChecked(false);
            secondRadio.setChecked(false);
            thirdRadio.setChecked(false);
        }
    }
}
