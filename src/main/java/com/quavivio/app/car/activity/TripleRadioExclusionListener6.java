/*
 * On its button becoming checked, clears three other radio buttons.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class TripleRadioExclusionListener6 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;

    TripleRadioExclusionListener6(CommandListActivity commandListActivity, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.activity = commandListActivity;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking passes through here without effect. Clearing any of the three that was
        // checked fires that button's own change listener with false.
        if (isChecked) {
            this.firstRadio.setChecked(false);
            this.secondRadio.setChecked(false);
            this.thirdRadio.setChecked(false);
        }
    }
}
