/*
 * Back-key handler for the showMobileDialog dialog: Back dismisses it, finishes the activity and
 * returns true to consume the key. Without this, Back would close only the dialog and leave the
 * activity with its update layout hidden. Other keys return false.
 */
package com.quavivio.app.car.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    DialogKeyListener(final GarroriaUpdateDialogActivity activity) {
        this.activity = activity;
    }

    final GarroriaUpdateDialogActivity activity;

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            activity.finish();
            return true;
        }

        return false;
    }
}
