/*
 * Click handler that sends nothing and only sets the dialog's private mShowing flag to true by
 * reflection. The flag is declared on the dialog's superclass. Setting it means the dismiss
 * Android runs after a dialog button click is not skipped.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class ForceDialogShownListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    ForceDialogShownListener(CommandListActivity commandListActivity) {
        this.activity = commandListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
