/*
 * When the button it listens to becomes checked, unchecks one other radio button and hides two
 * views with GONE, so they also give up their layout space.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class HideTwoViewsOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;
    final View view;
    final View view2;

    HideTwoViewsOnCheckListener(CommandListActivity commandListActivity, RadioButton radioButton, View view, View view2) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also calls this listener, but only the change to checked acts; clearing the
        // button leaves both views as they are.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.view.setVisibility(View.GONE);
            this.view2.setVisibility(View.GONE);
        }
    }
}
