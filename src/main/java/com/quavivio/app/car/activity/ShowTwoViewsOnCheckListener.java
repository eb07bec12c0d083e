/*
 * When the button it listens to becomes checked, unchecks one other radio button and makes two
 * views VISIBLE.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class ShowTwoViewsOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;
    final View view;
    final View view2;

    ShowTwoViewsOnCheckListener(CommandListActivity commandListActivity, RadioButton radioButton, View view, View view2) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked acts; clearing the button leaves both views' visibility
        // untouched.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.view.setVisibility(View.VISIBLE);
            this.view2.setVisibility(View.VISIBLE);
        }
    }
}
