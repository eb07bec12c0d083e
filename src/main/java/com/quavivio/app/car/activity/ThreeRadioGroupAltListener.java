/*
 * Check-change listener that, when its button becomes checked, unchecks three other radio buttons.
 * Giving each of four buttons such a listener over the other three keeps at most one of them
 * checked.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class ThreeRadioGroupAltListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radioFirst;
    private final RadioButton radioSecond;
    private final RadioButton radioThird;

    ThreeRadioGroupAltListener(CommandListActivity activity, RadioButton a, RadioButton b, RadioButton c) {
        this.activity = activity;
        this.radioFirst = a;
        this.radioSecond = b;
        this.radioThird = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Acting only on true means the three setChecked(false) calls, which fire those buttons'
        // listeners with false, cause nothing more when those listeners are of this kind.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
            radioThird.setChecked(false);
        }
    }
}
