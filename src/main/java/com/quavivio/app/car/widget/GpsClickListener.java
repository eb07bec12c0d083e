/*
 * Forwards a click to the owning MessageDialog's listener as onGpsClick, and does nothing when no
 * listener was given.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class GpsClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    GpsClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onGpsClick();
        }
    }
}
