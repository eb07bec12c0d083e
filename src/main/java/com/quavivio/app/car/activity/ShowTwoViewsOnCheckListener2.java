/*
 * Once its button becomes checked, clears one other radio button and sets two views to VISIBLE,
 * bringing them back into the layout if they were GONE.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class ShowTwoViewsOnCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton radioButton;
    final View view;
    final View view2;

    ShowTwoViewsOnCheckListener2(CommandListActivity commandListActivity, RadioButton radioButton, View view, View view2) {
        this.activity = commandListActivity;
        this.radioButton = radioButton;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A false isChecked is ignored, so unchecking this button never hides the two views again.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.view.setVisibility(View.VISIBLE);
            this.view2.setVisibility(View.VISIBLE);
        }
    }
}
