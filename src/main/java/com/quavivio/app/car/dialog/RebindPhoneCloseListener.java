/*
 * Click handler for the dialog's close icon; dismiss does nothing if the dialog is not showing.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class RebindPhoneCloseListener implements View.OnClickListener {
    final RebindPhoneSmsDialog dialog;

    RebindPhoneCloseListener(RebindPhoneSmsDialog rebindPhoneSmsDialog){
        this.dialog = rebindPhoneSmsDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
