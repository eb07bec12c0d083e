/*
 * Clears three other radio buttons whenever the button it listens to becomes checked.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class TripleRadioExclusionListener4 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;

    TripleRadioExclusionListener4(CommandListActivity commandListActivity, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Being unchecked does nothing. Each of the three that changes from checked to unchecked
        // here fires its own change listener with false.
        if (isChecked) {
            this.firstRadio.setChecked(false);
            this.secondRadio.setChecked(false);
            this.thirdRadio.setChecked(false);
        }
    }
}
