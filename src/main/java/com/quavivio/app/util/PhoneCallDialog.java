/*
 * Shows a confirm dialog with desc as its title and the number as its message; "呼叫" hands the
 * number to the dialer.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to call a phone number (the dealer of the account) and opens the dialer.
 */
public class PhoneCallDialog {
    private final Activity activity;
    private final String phone;

    public PhoneCallDialog(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    /** desc: who is called, shown above the number */
    public void showDialog(String desc) {
        // "取消" dismisses the dialog explicitly; after the positive button is clicked, AlertDialog
        // closes the dialog itself.
        new AlertDialog.Builder(activity)
                .setTitle(desc)
                .setMessage(phone)
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .setPositiveButton("呼叫", (d, w) -> {
                    // ACTION_DIAL only fills in the number in the dialer, so the user still places
                    // the call and no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    activity.startActivity(intent);
                })
                .show();
    }
}
