/*
 * Keeps a set of radio buttons exclusive by hand: when the watched button becomes checked, the
 * three stored buttons are cleared.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioGroupExclusiveListener2 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton first;
    final RadioButton second;
    final RadioButton third;

    RadioGroupExclusiveListener2(CommandListActivity activity, RadioButton first, RadioButton second, RadioButton third) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks cause no action, so clearing the others does not recurse through listeners of
        // this kind.
        if (isChecked) {
            first.setChecked(false);
            second.setChecked(false);
            third.setChecked(false);
        }
    }
}
