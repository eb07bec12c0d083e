package com.quavivio.app.newbusiness.ui.platformRecharge;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener{

    final PlatRechargeDetailActivity activity;

    DialogConfirmListener(PlatRechargeDetailActivity activity) {
        this.activity = activity;
    }


    /**
     * Dismisses the dialog, then renews the device with the order the activity builds.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.renew(activity.buildRenewOrder());
    }

}
