/*
 * Shows the "account or password invalid, log in again" dialog when the boot activity has set the
 * marker value 20001. The marker is reset straight away, so the dialog appears once for each time
 * it is set.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.DialogHelper;

class TabActionInvalidAccountRunnable implements Runnable {

    final TabActionActivity activity;

    TabActionInvalidAccountRunnable(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (BootActivity.launchCount == 20001) {
            // Reset before the dialog is built, so a second run of this runnable finds -1 and does
            // nothing.
            BootActivity.launchCount = -1;
            final String nag1 = activity.getApplicationContext().getString(R.string.account_or_password_invalid);
            final String nag2 = activity.getApplicationContext().getString(R.string.again_login);
            // Kept in the static sPopDialog; the button handler dismisses it and switches account.
            TabActionActivity.sPopDialog = DialogHelper.createCancelableDialog(activity,
                    false,
                    "提示",
                    nag1,
                    nag2,
                    new InvalidAccountDialogListener(this)
            );
        }
    }
}
