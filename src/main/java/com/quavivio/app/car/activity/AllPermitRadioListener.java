/*
 * Keeps four radio buttons mutually exclusive when they do not share one group. Each button that
 * should clear the others needs its own instance, built with the other three buttons.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消另外三个单选按钮的选中状态
 */
class AllPermitRadioListener implements CompoundButton.OnCheckedChangeListener {
    final CommandListActivity activity;
    final RadioButton           radioFirst;
    final RadioButton           radioSecond;
    final RadioButton           radioThird;

    /**
     * r1 to r3 must not include the button this listener is attached to; otherwise checking that
     * button would uncheck it again at once.
     */
    AllPermitRadioListener(CommandListActivity a, RadioButton r1, RadioButton r2,
            RadioButton r3) {
        activity = a;
        radioFirst = r1;
        radioSecond = r2;
        radioThird = r3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check clears the three other buttons. An uncheck changes nothing, so the false
        // states set here do not start further clearing in listeners of this kind.
        if (isChecked) {
            radioFirst.setChecked(false);
            radioSecond.setChecked(false);
            radioThird.setChecked(false);
        }
    }
}
