/*
 * Opens the popup's picker in start mode for startTimeView, passing the startDate that
 * CustomRangeConfirmListener last stored.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class PickStartClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    PickStartClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showTimePicker(true, false, owner.startTimeView, owner.startDate);
    }
}
