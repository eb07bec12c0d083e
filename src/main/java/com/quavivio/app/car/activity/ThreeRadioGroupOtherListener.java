/*
 * Check-change listener used to make four radio buttons mutually exclusive: each becoming checked
 * clears the other three, whatever their earlier state.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消其它三个选择项
 */
class ThreeRadioGroupOtherListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radioFirst;
    private final RadioButton radioSecond;
    private final RadioButton radioThird;

    ThreeRadioGroupOtherListener(CommandListActivity activity, RadioButton a, RadioButton b, RadioButton c) {
        this.activity = activity;
        this.radioFirst = a;
        this.radioSecond = b;
        this.radioThird = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Only true acts, so the false events that these unchecks raise in other listeners of this
        // kind trigger nothing further.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
            radioThird.setChecked(false);
        }
    }
}
