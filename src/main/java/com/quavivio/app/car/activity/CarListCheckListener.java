/*
 * Re-applies the fragment's device-list filter whenever the radio group's checked button changes,
 * whatever the new id.
 */
package com.quavivio.app.car.activity;

import android.widget.RadioGroup;

class CarListCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CarListFragment fragment;

    CarListCheckListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        this.fragment.applyFilter();
    }
}
