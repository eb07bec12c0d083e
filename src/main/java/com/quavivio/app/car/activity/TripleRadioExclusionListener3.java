/*
 * When the button it is attached to turns checked, unchecks three other radio buttons.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class TripleRadioExclusionListener3 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;

    TripleRadioExclusionListener3(CommandListActivity commandListActivity, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the transition to checked acts. Any of the three that was checked fires its own
        // change listener with false when cleared here.
        if (isChecked) {
            this.firstRadio.setChecked(false);
            this.secondRadio.setChecked(false);
            this.thirdRadio.setChecked(false);
        }
    }
}
