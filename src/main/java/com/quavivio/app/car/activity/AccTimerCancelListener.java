/*
 * Cancel-button handler of the timer-command dialog that sets the dialog's mShowing flag back to
 * true by reflection, so the dialog can close even after a rejected input cleared it.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class AccTimerCancelListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    AccTimerCancelListener(final CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // allow dismiss
        try {
            // The field is looked up only on the direct superclass of the dialog's class; if it is
            // missing there, the stack trace is printed and the flag stays unchanged.
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
