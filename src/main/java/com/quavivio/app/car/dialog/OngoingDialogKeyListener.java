/*
 * Reports a back-key press on an OngoingDialog to its result listener, passing true as the first
 * argument.
 */
package com.quavivio.app.car.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OngoingDialogKeyListener implements DialogInterface.OnKeyListener {
    final OngoingDialog owner;
    OngoingDialogKeyListener(OngoingDialog owner){
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Matching only ACTION_UP reports each press once, not once for the down and once for the
        // up event.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (owner.listener != null) {
                owner.listener.onResult(true, owner);
            }
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs
        // after the listener.
        return false;
    }
}
