/*
 * Forwards a click to the owning MessageDialog's listener as onCancelModifyPasswordClick. With no
 * listener set, as after the one-argument dialog constructor, the click does nothing.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class CancelModifyPasswordClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelModifyPasswordClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancelModifyPasswordClick();
        }
    }
}
