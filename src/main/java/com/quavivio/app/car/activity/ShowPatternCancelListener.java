/*
 * Dialog button handler that runs cancelPattern on the pattern-entry activity, whichever button
 * was pressed.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class ShowPatternCancelListener implements DialogInterface.OnClickListener {

    final ShowPatternPswdActivity activity;

    ShowPatternCancelListener(ShowPatternPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelPattern();
    }
}
