/*
 * Forwards each radio selection change to the offline map activity's switchPanel, passing the id
 * of the newly checked button.
 */
package com.quavivio.app.car.activity;

import android.widget.RadioGroup;

class OfflineTypeCheckedListener implements RadioGroup.OnCheckedChangeListener{

    private final OfflineBMapActivity activity;

    OfflineTypeCheckedListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.switchPanel(checkedId);
    }
}
