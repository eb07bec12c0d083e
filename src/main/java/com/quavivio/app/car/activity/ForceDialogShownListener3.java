/*
 * Sets the private mShowing flag of the dialog's superclass to true by reflection and does nothing
 * else. The automatic dismiss after a dialog button click then sees a showing dialog and closes
 * it.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class ForceDialogShownListener3 implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    ForceDialogShownListener3(CommandListActivity commandListActivity) {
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
