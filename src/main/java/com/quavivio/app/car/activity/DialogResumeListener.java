/*
 * Dialog button listener whose single job is setting the dialog's mShowing flag back to true by
 * reflection, the reverse of what the validating listeners here do on bad input.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * 恢复对话框mShowing标志的按钮监听器
 */
class DialogResumeListener implements DialogInterface.OnClickListener {
    final CommandListActivity activity;

    DialogResumeListener(CommandListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 将mShowing恢复为true，使对话框能够正常关闭
        try {
            // Resolved on the direct superclass of the dialog's class. Failures are printed and
            // otherwise ignored.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
