/*
 * Click handler that closes the RebindPhoneDialog it was built with by calling its dismiss.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class BindPhoneCancelListener implements View.OnClickListener {
    final RebindPhoneDialog target;

    BindPhoneCancelListener(RebindPhoneDialog rebindPhoneDialog){
        this.target = rebindPhoneDialog;
    }

    @Override
    public void onClick(View v) {
        this.target.dismiss();
    }
}
