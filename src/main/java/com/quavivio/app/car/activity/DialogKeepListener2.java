/*
 * Click listener for a dialog button that uses reflection to set the field mShowing, declared in
 * the dialog's superclass, to true; any failure is printed and ignored.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class DialogKeepListener2 implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    DialogKeepListener2(final CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // allow dismiss
        try {
            // getDeclaredField sees only fields declared by that exact class, so the lookup goes
            // one level up from the dialog's runtime class; a missing field throws into the catch.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
