/*
 * Closes only the given picker dialog, leaving the popup's start, end and selection state as they
 * were.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;
    final Dialog dialog;

    DismissClickListener(HistoryTimePopup owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
