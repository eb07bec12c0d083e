/*
 * Handles the rebind dialog's next button: it forwards the click to the caller's listener, if one
 * is set, and then always closes the dialog.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class RebindNextClickListener implements View.OnClickListener {
    final RebindPhoneDialog owner;
    RebindNextClickListener(RebindPhoneDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.nextClickListener != null) {
            owner.nextClickListener.onClick(arg0);
        }
        owner.dismiss();
    }
}
