/*
 * Click handler that sends no command and only forces the dialog's private mShowing flag, found on
 * its superclass, to true. The dismiss that follows a dialog button click then proceeds and the
 * dialog closes.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class ForceDialogShownListener2 implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    ForceDialogShownListener2(CommandListActivity commandListActivity) {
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
