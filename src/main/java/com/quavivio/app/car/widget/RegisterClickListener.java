/*
 * Bound to the dialog's cancelGps button, it forwards clicks to the listener's onCancelGpsClick
 * and does nothing when the dialog has no listener.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final MessageDialog panel;

    RegisterClickListener(MessageDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onCancelGpsClick();
        }
    }
}
