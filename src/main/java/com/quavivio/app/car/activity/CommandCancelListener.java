/*
 * Does nothing on click: the button only closes the dialog as any dialog button does, and no
 * command is sent.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class CommandCancelListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    CommandCancelListener(final CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
