/*
 * Click handler that closes the dialog held by the given MessageDialog, whatever view was tapped.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MessageDialog owner;
    DialogDismissClickListener(MessageDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
