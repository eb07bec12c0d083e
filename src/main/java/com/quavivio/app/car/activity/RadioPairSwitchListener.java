/*
 * Unchecks the two held radio buttons each time the button it watches switches to checked, keeping
 * one choice at a time. Switching it off has no effect.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消另外两个单选按钮的选中状态
 */
class RadioPairSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton           radioFirst;
    final RadioButton           radioSecond;

    RadioPairSwitchListener(CommandListActivity a, RadioButton r1, RadioButton r2) {
        activity = a;
        radioFirst = r1;
        radioSecond = r2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: if either held button was on, checking the watched one leaves both held buttons
        // off.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
        }
    }
}
