/*
 * Dialog button listener that only resets the dialog's private mShowing flag to true using
 * reflection. A dialog that an earlier rejected input kept on screen becomes closable again
 * through this button.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.lang.reflect.Field;

class DialogReshowPlainListener implements android.content.DialogInterface.OnClickListener {

    private final CommandListActivity activity;

    DialogReshowPlainListener(CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 恢复dialog可关闭
        try {
            // Reads mShowing from the direct superclass of the dialog's runtime class; any failure
            // in lookup or access is printed and the flag stays unchanged.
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
