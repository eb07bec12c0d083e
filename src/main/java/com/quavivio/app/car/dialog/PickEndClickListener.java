/*
 * Opens the popup's picker in end mode for endTimeView, passing the endDate that
 * CustomRangeConfirmListener last stored.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class PickEndClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    PickEndClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showTimePicker(false, true, owner.endTimeView, owner.endDate);
    }
}
