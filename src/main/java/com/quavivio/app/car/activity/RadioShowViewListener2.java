/*
 * Check-change listener that, when its own button becomes checked, unchecks a paired radio button
 * and makes a view visible.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioShowViewListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;
    private final View view;

    RadioShowViewListener2(CommandListActivity activity, RadioButton b, View c) {
        this.activity = activity;
        this.radio = b;
        this.view = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Only the checked transition acts, so a false event coming back from the paired button's
        // listener of this kind does nothing.
        if (isChecked) {
            radio.setChecked(false);
            view.setVisibility(View.VISIBLE);
        }
    }
}
