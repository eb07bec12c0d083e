/*
 * Check-change listener that, when its own button becomes checked, unchecks a paired radio button
 * and hides a view with GONE, which also removes the view's layout space.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class RadioHideViewListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
    private final CommandListActivity activity;
    private final RadioButton radio;
    private final View view;

    RadioHideViewListener2(CommandListActivity activity, RadioButton b, View c) {
        this.activity = activity;
        this.radio = b;
        this.view = c;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Uncheck events are ignored, so the setChecked(false) below causes no further work if the
        // paired button carries a listener of this kind.
        if (isChecked) {
            radio.setChecked(false);
            view.setVisibility(View.GONE);
        }
    }
}
