/*
 * Click handler with the same effect as DialogDismissClickListener: any click dismisses the dialog
 * held by the given MessageDialog.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    final MessageDialog owner;
    DialogDismissClickListener2(MessageDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
