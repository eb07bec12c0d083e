/*
 * Forwards a click to the owning MessageDialog's listener as onNewUserClick, or does nothing when
 * the dialog has no listener.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class NewUserClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    NewUserClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onNewUserClick();
        }
    }
}
