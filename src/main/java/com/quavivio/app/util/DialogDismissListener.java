/*
 * Positive-button handler for the dialog that ShowDialogTask builds: it closes the dialog, then
 * restarts the app with that task's context.
 */
package com.quavivio.app.util;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    
    final ShowDialogTask task;
    
    DialogDismissListener (ShowDialogTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick (DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityLauncher.restartApp(task.context);
    }
}
