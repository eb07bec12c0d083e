/*
 * Lets a command dialog close normally after a click by restoring its Dialog showing flag.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

class CommandDialogKeepOpenListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;
    CommandDialogKeepOpenListener(CommandListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The field is looked up on the dialog class's direct superclass; if absent or not
            // settable, the trace is printed and nothing else changes.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使对话框可以正常关闭
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
