/*
 * Click handler that dismisses its CustomDialog. It behaves the same as DialogCloseListener.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
