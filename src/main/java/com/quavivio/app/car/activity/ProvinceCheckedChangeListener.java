/*
 * Forwards the checked radio button id to OfflineAMapActivity.switchPanel, which picks the panel
 * to show.
 */
package com.quavivio.app.car.activity;

import android.widget.RadioGroup;

/**
 * 单选切换监听，切换显示的面板；
 */
class ProvinceCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OfflineAMapActivity activity;

    ProvinceCheckedChangeListener(OfflineAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.switchPanel(checkedId);
    }
}
