/*
 * When the button it listens to becomes checked, sets three other radio buttons to unchecked.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class TripleRadioExclusionListener5 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;

    TripleRadioExclusionListener5(CommandListActivity commandListActivity, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The unchecked case is ignored. A button among the three that was checked notifies its
        // own change listener with false when cleared; an already clear one does not.
        if (isChecked) {
            this.firstRadio.setChecked(false);
            this.secondRadio.setChecked(false);
            this.thirdRadio.setChecked(false);
        }
    }
}
