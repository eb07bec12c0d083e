/*
 * When the button it listens to becomes checked, unchecks one other radio button and makes one
 * view VISIBLE.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class ShowViewOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;
    final View view;

    ShowViewOnCheckListener(CommandListActivity commandListActivity, RadioButton radioButton, View view) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking reaches this method too but changes nothing, so the view stays as it is.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
