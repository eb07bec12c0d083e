/*
 * Checked-change listener that pairs with TimerTipHideViewListener on two RadioButtons, so that
 * checking either one unchecks the other; this side shows the view that the other side hides.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class TimerTipShowViewListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton button;
    final View view;
    TimerTipShowViewListener(CommandListActivity activity, RadioButton button, View view){
        this.activity = activity;
        this.button = button;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, unchecks the paired button and shows the view. Unchecking leaves
        // visibility alone.
        if (isChecked) {
            // If the paired button carries TimerTipHideViewListener, its callback receives false
            // and returns, so the two never call each other back and forth.
            button.setChecked(false);
            view.setVisibility(View.VISIBLE);
        }
    }
}
