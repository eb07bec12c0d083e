/*
 * Dialog button listener whose only work is setting the dialog's private mShowing flag back to
 * true by reflection. A dialog kept open by an earlier rejected click can then be closed with this
 * button.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class DialogRestoreListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;

    DialogRestoreListener(CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 恢复dialog可关闭
        try {
            // The field is taken from the direct superclass of the dialog's class; if reflection
            // fails, the trace is printed and the flag keeps its old value.
            Field field = dialog.getClass()
                    .getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，表示对话框已显示
            field.set(dialog, true);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
