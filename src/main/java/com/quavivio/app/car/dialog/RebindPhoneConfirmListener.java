/*
 * Forwards confirm clicks to the dialog's confirmListener, read at click time, so it can be set
 * after construction; with none set the click is ignored.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class RebindPhoneConfirmListener implements View.OnClickListener {
    final RebindPhoneSmsDialog dialog;

    RebindPhoneConfirmListener(RebindPhoneSmsDialog rebindPhoneSmsDialog){
        this.dialog = rebindPhoneSmsDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.confirmListener != null) {
            this.dialog.confirmListener.onClick(v);
        }
    }
}
