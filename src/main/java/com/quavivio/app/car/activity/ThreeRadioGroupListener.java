/*
 * Check-change listener that, once its button is checked, clears three other radio buttons; four
 * buttons each holding one over the other three keep a single selection.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class ThreeRadioGroupListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radioFirst;
    private final RadioButton radioSecond;
    private final RadioButton radioThird;

    ThreeRadioGroupListener(CommandListActivity activity, RadioButton a, RadioButton b, RadioButton c) {
        this.activity = activity;
        this.radioFirst = a;
        this.radioSecond = b;
        this.radioThird = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Ignoring false events stops the three unchecks below from setting off further work in
        // listeners of this kind.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
            radioThird.setChecked(false);
        }
    }
}
