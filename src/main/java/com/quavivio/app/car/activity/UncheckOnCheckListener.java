/*
 * When the button it listens to becomes checked, clears one other radio button; being unchecked
 * does nothing, and clearing an already unchecked button fires no listener.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class UncheckOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;

    UncheckOnCheckListener(CommandListActivity commandListActivity, RadioButton radioButton) {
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
