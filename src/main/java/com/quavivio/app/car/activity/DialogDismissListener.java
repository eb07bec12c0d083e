/*
 * Click handler that only closes the dialog it was given. A null dialog makes the tap do nothing.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AlarmCategoryItemListActivity activity;
    final Dialog dialog;

    DialogDismissListener(AlarmCategoryItemListActivity alarmCategoryItemListActivity, Dialog dialog) {
        this.activity = alarmCategoryItemListActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
