/*
 * Closes the about dialog and finishes its activity when the back key arrives, consuming that key;
 * every other key is returned unconsumed.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AboutKeyListener implements DialogInterface.OnKeyListener {

    private final AboutActivity activity;

    AboutKeyListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
