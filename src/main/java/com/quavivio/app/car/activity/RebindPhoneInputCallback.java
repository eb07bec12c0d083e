/*
 * Called when input in the SMS-code dialog is complete. Rebinds the phone number captured at
 * construction, using the entered text as the code.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.dialog.RebindPhoneSmsDialog;

class RebindPhoneInputCallback implements RebindPhoneSmsDialog.PasswordCompleteListener {

    final CommunityRebindPhoneActivity activity;
    final String phone;

    RebindPhoneInputCallback(CommunityRebindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onInputComplete(String password) {
        activity.rebind(phone, password);
    }
}
