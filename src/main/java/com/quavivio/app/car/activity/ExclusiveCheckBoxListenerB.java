/*
 * Second copy of the three-way exclusive check box rule: checking the watched box clears the left
 * and right boxes given at construction.
 */
package com.quavivio.app.car.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ExclusiveCheckBoxListenerB implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final CheckBox left;
    final CheckBox right;

    ExclusiveCheckBoxListenerB(CommandListActivity activity, CheckBox left, CheckBox right) {
        this.activity = activity;
        this.left = left;
        this.right = right;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so all three boxes may end up clear. The clears trigger no
        // further clears in listeners of this kind.
        if (isChecked) {
            left.setChecked(false);
            right.setChecked(false);
        }
    }
}
