/*
 * Forwards a click on the dialog's positive button to its listener as onPositiveClick; with no
 * listener the click is ignored.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    PositiveClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onPositiveClick();
        }
    }
}
