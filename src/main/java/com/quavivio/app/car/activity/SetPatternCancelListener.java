/*
 * Dialog button handler that runs cancelPattern on the pattern-setting activity, whichever button
 * was pressed.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class SetPatternCancelListener implements DialogInterface.OnClickListener {

    final SetPatternPasswordActivity activity;

    SetPatternCancelListener(SetPatternPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelPattern();
    }
}
