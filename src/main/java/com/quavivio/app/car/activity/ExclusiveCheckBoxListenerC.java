/*
 * Third copy of the exclusive check box rule: becoming checked clears the two other stored boxes,
 * leaving at most this one ticked.
 */
package com.quavivio.app.car.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ExclusiveCheckBoxListenerC implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final CheckBox left;
    final CheckBox right;

    ExclusiveCheckBoxListenerC(CommandListActivity activity, CheckBox left, CheckBox right) {
        this.activity = activity;
        this.left = left;
        this.right = right;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only on true. A box being unchecked, by the user or by a sibling listener, leaves
        // the others alone.
        if (isChecked) {
            left.setChecked(false);
            right.setChecked(false);
        }
    }
}
