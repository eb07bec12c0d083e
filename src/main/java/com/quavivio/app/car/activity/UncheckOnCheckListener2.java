/*
 * Clears one other radio button whenever its own button turns checked; a false isChecked is
 * ignored, and an already clear button fires no listener.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class UncheckOnCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;

    UncheckOnCheckListener2(CommandListActivity commandListActivity, RadioButton radioButton) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.radioButton.setChecked(false);
        }
    }
}
