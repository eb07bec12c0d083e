/*
 * Dialog button handler that sets the dialog's private mShowing flag back to true, so the click's
 * normal dismissal can close the dialog again. The input-checking handlers in this package set
 * that flag to false on failure.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class DialogShowingResetListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    DialogShowingResetListener(CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // mShowing true lets the dialog close again
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class, so
            // the lookup depends on how the dialog class is derived. Any reflection error is only
            // printed, and the flag keeps whatever value it had.
            Field field = dialog.getClass()
                    .getSuperclass().getDeclaredField(
                            "mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
