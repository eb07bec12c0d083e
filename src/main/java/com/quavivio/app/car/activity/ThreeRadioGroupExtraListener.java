/*
 * Check-change listener that unchecks three other radio buttons as soon as its own button becomes
 * checked, so four buttons given such listeners act as one choice.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class ThreeRadioGroupExtraListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radioFirst;
    private final RadioButton radioSecond;
    private final RadioButton radioThird;

    ThreeRadioGroupExtraListener(CommandListActivity activity, RadioButton a, RadioButton b, RadioButton c) {
        this.activity = activity;
        this.radioFirst = a;
        this.radioSecond = b;
        this.radioThird = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The false events raised by these three setChecked(false) calls are ignored by listeners
        // of this kind, so nothing cascades.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
            radioThird.setChecked(false);
        }
    }
}
