/*
 * Records each tick in the multi-choice delete dialog into the checks array that
 * SosDeleteCommandListener later reads.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class SosDeleteChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final CommandListActivity activity;
    final boolean[] checks;

    SosDeleteChoiceListener(final CommandListActivity activity, final boolean[] checks) {
        this.activity = activity;
        this.checks = checks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item position, so checks needs one entry for each listed item.
        checks[which] = isChecked;
    }
}
