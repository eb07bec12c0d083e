/*
 * Confirms the new number from the rebind dialog. It saves the dialog's text as the activity's
 * phone number, shows the SMS-code dialog for that number, then requests an SMS code.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.dialog.RebindPhoneDialog;

class RebindPhoneSelectListener implements View.OnClickListener {

    final CommunityRebindPhoneActivity activity;
    final RebindPhoneDialog dialog;

    RebindPhoneSelectListener(CommunityRebindPhoneActivity activity,
                              RebindPhoneDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.phoneNumber = dialog.getInputText();
        activity.showSmsCodeDialog(activity.phoneNumber);
        activity.requestSmsCode();
    }
}
