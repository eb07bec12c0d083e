/*
 * Tells the popup's listener, if any, that the choice was cancelled and then dismisses the popup,
 * so no range reaches onTimeSelected.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    CancelClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.dismiss();
    }
}
