/*
 * Click handler that copies the account screen's address text and then shows a short toast
 * confirming the copy.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;

class CopyAddressClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    CopyAddressClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // When the text is empty, both the copy and the toast are skipped, so the user sees no
        // message.
        if(!TextUtils.isEmpty(activity.addressView.getText())) {
            activity.addressView.copyText();
            Toast.makeText(activity, activity.getResources().getString(R.string.address_copy_hint), Toast.LENGTH_SHORT).show();
        }
    }
}
