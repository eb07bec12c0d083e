/*
 * A checked-change listener for exclusive selection across radios not in one group: a check event
 * unchecks the three stored radios. An uncheck event is a no-op, so clearing them does not trigger
 * further clearing from listeners of this type.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class TriRadioExclusiveListener3 implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton first;
    final RadioButton second;
    final RadioButton third;

    TriRadioExclusiveListener3(final CommandListActivity activity, final RadioButton first, final RadioButton second, final RadioButton third) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            first.setChecked(false);
            second.setChecked(false);
            third.setChecked(false);
        }
    }
}
