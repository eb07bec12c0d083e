/*
 * Forwards a click to the owning MessageDialog's listener by calling onPositiveClick, the same
 * callback the positive button reaches. Nothing happens without a listener.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class CancelNewUserClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    CancelNewUserClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onPositiveClick();
        }
    }
}
