/*
 * Forwards a click to the owning MessageDialog's listener as onModifyPasswordClick. Without a
 * listener the click is dropped.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    ModifyPasswordClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onModifyPasswordClick();
        }
    }
}
