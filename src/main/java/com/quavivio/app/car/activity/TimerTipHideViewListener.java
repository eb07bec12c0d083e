/*
 * Checked-change listener that pairs with TimerTipShowViewListener on two RadioButtons, so that
 * checking either one unchecks the other; this side hides the view that the other side shows.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class TimerTipHideViewListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton button;
    final View view;
    TimerTipHideViewListener(CommandListActivity activity, RadioButton button, View view){
        this.activity = activity;
        this.button = button;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, unchecks the paired button and sets the view GONE, so it takes no layout
        // space.
        if (isChecked) {
            // If the paired button carries TimerTipShowViewListener, its callback receives false
            // and returns, so the two never call each other back and forth.
            button.setChecked(false);
            view.setVisibility(View.GONE);
        }
    }
}
