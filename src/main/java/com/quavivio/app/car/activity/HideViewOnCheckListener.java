/*
 * When the button it listens to becomes checked, unchecks one other radio button and hides one
 * view with GONE, removing it from the layout.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class HideViewOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;
    final View view;

    HideViewOnCheckListener(CommandListActivity commandListActivity, RadioButton radioButton, View view) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Being unchecked does nothing here, so the view keeps whatever visibility it has.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.view.setVisibility(View.GONE);
        }
    }
}
